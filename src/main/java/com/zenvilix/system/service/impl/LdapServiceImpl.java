/*
 * Maintains person entries under ou=people in an LDAP directory, using Spring LDAP object mapping
 * on Person. Reads fetch inetOrgPerson entries and turn them into a two-level department tree or
 * into distinct label/value options. Writes build each entry's DN from its uid before create or
 * update. saveOrUpdate is the shared upsert behind spreadsheet import, import from SIP users, and
 * syncLdap, which reads entries from a second directory set by the ldap.sync properties and
 * upserts each into this one.
 */
package com.zenvilix.system.service.impl;

import static org.springframework.ldap.query.LdapQueryBuilder.query;

import com.zenvilix.system.dao.EndpointsDao;
import com.zenvilix.system.domain.Person;
import com.zenvilix.system.domain.vo.PersonVo;
import com.zenvilix.system.entity.SipUser;
import com.zenvilix.system.service.ISipUserService;
import com.zenvilix.system.service.LdapService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.ldap.core.LdapTemplate;
import org.springframework.ldap.core.support.LdapContextSource;
import org.springframework.ldap.support.LdapNameBuilder;
import org.springframework.stereotype.Service;

@Service
public class LdapServiceImpl implements LdapService {
    /** 成员所在的组织单元 */
    private static final String PEOPLE = "ou=people";

    private final LdapTemplate ldapTemplate;

    private final ISipUserService sipUserService;

    private final EndpointsDao endpointsDao;

    /** 同步来源目录的地址、根、管理员与密码 */
    @Value("${ldap.sync.urls}")
    private String syncUrls;

    @Value("${ldap.sync.base}")
    private String syncBase;

    @Value("${ldap.sync.username}")
    private String syncUsername;

    @Value("${ldap.sync.password}")
    private String syncPassword;

    public LdapServiceImpl(LdapTemplate ldapTemplate, ISipUserService sipUserService, EndpointsDao endpointsDao) {
        this.ldapTemplate = ldapTemplate;
        this.sipUserService = sipUserService;
        this.endpointsDao = endpointsDao;
    }

    @Override
    public List<Person> getLdapPersons() {
        // The search base is relative to the template's configured root, and only entries with
        // object class inetOrgPerson are mapped.
        return ldapTemplate.find(query().base(PEOPLE).where("objectclass").is("inetOrgPerson"), Person.class);
    }

    @Override
    public List<PersonVo> ldapPersonsToTree(List<Person> persons) {
        // A LinkedHashMap keeps the departments in the order they first appear in the input.
        Map<String, List<PersonVo>> departments = new LinkedHashMap<>();
        for (Person person : persons) {
            // defaultString folds null and empty departments into one group.
            departments.computeIfAbsent(StringUtils.defaultString(person.getDepartment()), key -> new ArrayList<>())
                    .add(node(person.getUid(), person.getName(), null));
        }
        // Each department becomes a parent node whose id and label are both the department name;
        // leaves carry uid and name with null children. For example, A and B in Sales plus C with
        // no department give two parents: Sales holding A and B, then a second parent holding C.
        return departments.entrySet().stream().map(entry -> node(entry.getKey(), entry.getKey(), entry.getValue()))
                .collect(Collectors.toList());
    }

    /**
     * Builds one tree node; leaves get null children, and parents get their list of leaves.
     */
    private static PersonVo node(String id, String label, List<PersonVo> children) {
        PersonVo node = new PersonVo();
        node.setId(id);
        node.setLabel(label);
        node.setChildren(children);
        return node;
    }

    @Override
    public List<HashMap<String, String>> getDepartments(List<Person> persons) {
        return options(persons, Person::getDepartment);
    }

    @Override
    public List<HashMap<String, String>> getTitles(List<Person> persons) {
        return options(persons, Person::getTitle);
    }

    private static List<HashMap<String, String>> options(List<Person> persons, Function<Person, String> field) {
        // Blank values are dropped and distinct collapses repeats while keeping first-seen order.
        // Each remaining value becomes a map whose label and value are equal, so the titles
        // Manager, Manager and a blank give one option.
        return persons.stream().map(field).filter(StringUtils::isNotBlank).distinct().map(value -> {
            HashMap<String, String> option = new HashMap<>();
            option.put("label", value);
            option.put("value", value);
            return option;
        }).collect(Collectors.toList());
    }

    @Override
    public Person getLdapPersonByUid(String uid) {
        // Returns the first entry whose uid equals the argument, or null when none matches.
        return ldapTemplate.find(query().base(PEOPLE).where("uid").is(uid), Person.class).stream().findFirst().orElse(null);
    }

    @Override
    public List<Person> getLdapPersonsByUids(List<String> uids) {
        // Loads every person and filters them in memory, so the cost grows with the whole
        // directory; uids that have no entry are ignored.
        return getLdapPersons().stream().filter(person -> uids.contains(person.getUid())).collect(Collectors.toList());
    }

    @Override
    public void saveLdapPerson(Person person) {
        ldapTemplate.create(prepare(person));
    }

    @Override
    public void updateLdapPerson(Person person) {
        ldapTemplate.update(prepare(person));
    }

    /**
     * DN 由账号得出，姓取姓名
     */
    private static Person prepare(Person person) {
        // The DN becomes uid=<uid>,ou=people relative to the template root, so the uid alone
        // decides which entry create and update address.
        person.setDn(LdapNameBuilder.newInstance(PEOPLE).add("uid", person.getUid()).build());
        // inetOrgPerson requires sn, so it falls back to the uid when the name is blank; for
        // example, uid 1001 with no name gets sn 1001.
        person.setSn(StringUtils.defaultIfBlank(person.getName(), person.getUid()));
        return person;
    }

    @Override
    public void deleteLdapPersonByUids(List<String> uids) {
        // Deletes use the mapped objects that were found, so their DNs come from the directory
        // read and not from prepare.
        getLdapPersonsByUids(uids).forEach(ldapTemplate::delete);
    }

    @Override
    public void updateLdapPersonDepartmentByUids(List<String> uids, String department) {
        // Entries are updated one at a time without prepare and keep the DN they were read with; a
        // failure partway leaves the earlier entries already changed.
        getLdapPersonsByUids(uids).forEach(person -> {
            person.setDepartment(department);
            ldapTemplate.update(person);
        });
    }

    @Override
    public void updateLdapPersonPositionByUids(List<String> uids, String position) {
        getLdapPersonsByUids(uids).forEach(person -> {
            person.setTitle(position);
            ldapTemplate.update(person);
        });
    }

    @Override
    public void importExcel(List<Person> persons) {
        // Rows without a uid are skipped because the uid forms the DN; the others are upserted in
        // input order.
        persons.stream().filter(person -> StringUtils.isNotBlank(person.getUid())).forEach(this::saveOrUpdate);
    }

    private void saveOrUpdate(Person person) {
        // Existence is looked up before every write, so a file that lists one uid twice creates
        // that entry and then updates it.
        if (getLdapPersonByUid(person.getUid()) == null) {
            saveLdapPerson(person);
        } else {
            updateLdapPerson(person);
        }
    }

    @Override
    public void importSystemUser(List<SipUser> sipUsers, String department, String title) {
        for (SipUser sipUser : sipUsers) {
            // Users without a number are skipped, since the number becomes the uid.
            if (StringUtils.isBlank(sipUser.getNumber())) {
                continue;
            }
            // Fills callerName from the caller id of the user's endpoint, and that value is used
            // as the display name below.
            sipUserService.setCallerName(endpointsDao.selectById(sipUser.getDeviceId()), sipUser);
            // Starts from the existing entry when there is one, so fields not set below keep their
            // directory values.
            Person person = Objects.requireNonNullElseGet(getLdapPersonByUid(sipUser.getNumber()), Person::new);
            person.setUid(sipUser.getNumber());
            // The name falls back to the number, so user 2001 with no caller name gets the name
            // 2001.
            person.setName(StringUtils.defaultIfBlank(sipUser.getCallerName(), sipUser.getNumber()));
            person.setTelephoneNumber(sipUser.getNumber());
            person.setDepartment(department);
            person.setTitle(title);
            saveOrUpdate(person);
        }
    }

    @Override
    public void syncLdap() {
        LdapContextSource source = new LdapContextSource();
        // syncUrls is a comma-separated list, and each piece is passed as its own URL.
        source.setUrls(syncUrls.split(","));
        source.setBase(syncBase);
        source.setUserDn(syncUsername);
        source.setPassword(syncPassword);
        // afterPropertiesSet must run after the setters so the context source is initialized
        // before the new template uses it.
        source.afterPropertiesSet();
        // Unlike the local reads, this search has no ou=people base, so it covers the whole sync
        // base; persons without a uid are skipped and the rest are upserted locally.
        new LdapTemplate(source).find(query().where("objectclass").is("inetOrgPerson"), Person.class).stream()
                .filter(person -> StringUtils.isNotBlank(person.getUid())).forEach(this::saveOrUpdate);
    }
}
