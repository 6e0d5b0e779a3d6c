/*
 * Exercises the API-client, CLI command/option and time-index management endpoints over HTTP, then
 * checks the results by querying the tables directly through jdbc. Each test creates rows through
 * the endpoints and reads the generated ids back with SQL. It then edits and deletes those rows
 * and asserts that child and link tables are cleared with them. The @AfterEach hook empties every
 * touched table, so single-row lookups such as SELECT id FROM cli_command can expect exactly one
 * row at the start of a test.
 */
package com.zenvilix.web.controller.system;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;

import com.fasterxml.jackson.databind.JsonNode;
import com.zenvilix.BaseTest;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class SysApiCliVuControllersTest extends BaseTest {
    @AfterEach
    void clean() {
        // The array must list every table a test writes, link and child tables included, or
        // leftover rows would break the single-row lookups and count assertions of later tests.
        for (String table : new String[] {"api_client", "api_client_role", "api_client_permission", "api_client_role_permission",
                "cli_command", "cli_option", "cli_param", "sm_vu_time_index"}) {
            jdbc.update("DELETE FROM " + table);
        }
    }

    /**
     * queryForObject needs exactly one row with one column and throws on zero or several, so
     * callers depend on the cleanup leaving tables empty; it serves both for generated ids and for
     * COUNT(*) results.
     */
    private long id(String sql) {
        return jdbc.queryForObject(sql, Long.class);
    }

    @Test
    void apiClientsRolesAndPermissions() throws Exception {
        as(put("/system/api/permission"), Map.of("name", "users", "url", "/api/users"));
        as(put("/system/api/permission"), Map.of("name", "calls", "url", "/api/calls"));
        long users = id("SELECT id FROM api_client_permission WHERE name = 'users'");
        long calls = id("SELECT id FROM api_client_permission WHERE name = 'calls'");
        // Both permissions appear in the list view and in the dictionary view, so each returns
        // exactly two entries.
        assertEquals(2, as(post("/system/api/permission/list")).path("data").size());
        assertEquals(2, as(get("/system/api/permission/dict")).path("data").size());

        as(put("/system/api/role"), Map.of("roleName", "crm", "permissionIds", List.of(users, calls)));
        long role = id("SELECT id FROM api_client_role");
        // Sending the existing id updates the role instead of inserting one: the name becomes crm2
        // and the permission set shrinks to just calls, as the next assertions show.
        as(put("/system/api/role"), Map.of("id", role, "roleName", "crm2", "permissionIds", List.of(calls)));
        JsonNode roles = as(post("/system/api/role/list")).path("data");
        assertEquals("crm2", roles.get(0).path("roleName").asText());
        // Permission ids come back as text, so the expected id is turned into a string, and only
        // the first element is compared.
        assertEquals(List.of(String.valueOf(calls)), List.of(roles.get(0).path("permissionIds").get(0).asText()));
        assertEquals("crm2", as(get("/system/api/role/dict")).path("data").get(0).path("dictLabel").asText());

        // The client is created without a secret; the list then shows a generated 32-character
        // secret and the role's current name.
        as(put("/system/api/client"), Map.of("clientName", "crm", "roleId", role));
        JsonNode client = as(post("/system/api/client/list")).path("data").get(0);
        assertEquals("crm2", client.path("roleName").asText());
        String clientId = client.path("clientId").asText();
        String secret = client.path("clientSecret").asText();
        assertEquals(32, secret.length());
        // An update keyed by clientId that sends no secret leaves the stored secret unchanged, as
        // the following query checks after the rename.
        as(put("/system/api/client"), Map.of("clientId", clientId, "clientName", "crm-renamed"));
        assertEquals(secret, jdbc.queryForObject("SELECT client_secret FROM api_client WHERE client_name = 'crm-renamed'", String.class));

        // Deleting a permission also deletes its role links; the role held only calls at this
        // point, so the link table drops to zero.
        as(delete("/system/api/permission/" + calls));
        assertEquals(0, id("SELECT COUNT(*) FROM api_client_role_permission"));
        // Re-linking users first gives the role a link again, so the next check shows that
        // deleting the role removes its links too (the two counts must sum to 0).
        as(put("/system/api/role"), Map.of("id", role, "roleName", "crm2", "permissionIds", List.of(users)));
        as(delete("/system/api/role/" + role));
        assertEquals(0, id("SELECT COUNT(*) FROM api_client_role") + id("SELECT COUNT(*) FROM api_client_role_permission"));
        as(delete("/system/api/client/" + clientId));
        assertEquals(0, id("SELECT COUNT(*) FROM api_client"));
    }

    @Test
    void cliCommandsAsTreeAndRemovedWithChildren() throws Exception {
        // A command without parentId becomes a root node; the next save names show as its parent.
        as(put("/system/cli"), Map.of("commandName", "show", "command", "show"));
        long show = id("SELECT id FROM cli_command");
        as(put("/system/cli"), Map.of("parentId", show, "commandName", "peers", "command", "show peers"));
        // MAX(id) picks the command inserted last, which relies on ids growing with each insert.
        long peers = id("SELECT MAX(id) FROM cli_command");
        // Saving with id peers edits that child in place, so the tree still has one root, with the
        // edited command text under it.
        as(put("/system/cli"), Map.of("id", peers, "parentId", show, "commandName", "peers", "command", "show sip peers"));
        JsonNode tree = as(post("/system/cli/tree")).path("data");
        assertEquals(1, tree.size());
        assertEquals("show sip peers", tree.get(0).path("children").get(0).path("command").asText());

        // Removing the root also removes its child, which leaves the table empty.
        as(delete("/system/cli/" + show));
        assertEquals(0, id("SELECT COUNT(*) FROM cli_command"));
    }

    @Test
    void cliOptionTreeAndParams() throws Exception {
        // Options follow the same parent/child scheme as commands, but this endpoint writes to
        // cli_option.
        as(put("/system/cli/saveCliCommand"), Map.of("optionName", "sip"));
        long sip = id("SELECT id FROM cli_option");
        as(put("/system/cli/saveCliCommand"), Map.of("parentId", sip, "optionName", "reload"));
        long reload = id("SELECT MAX(id) FROM cli_option");
        // Two params are saved for the reload option in one call; the port entry has no paramValue
        // and is still stored.
        as(put("/system/cli/saveCliCommandParam"), Map.of("optionId", reload,
                "params", List.of(Map.of("paramName", "ip", "paramValue", "a.b.c.d"), Map.of("paramName", "port"))));
        long ip = id("SELECT id FROM cli_param WHERE param_name = 'ip'");
        // A param entry that carries an id renames that row instead of adding one, so the option
        // still has two params, the first now named host.
        as(put("/system/cli/saveCliCommandParam"), Map.of("optionId", reload, "params", List.of(Map.of("id", ip, "paramName", "host"))));

        JsonNode params = as(get("/system/cli/commandParams/" + reload)).path("data");
        assertEquals(2, params.size());
        assertEquals("host", params.get(0).path("paramName").asText());
        assertEquals("reload", as(get("/system/cli/cliTree")).path("data").get(0).path("children").get(0).path("optionName").asText());

        as(delete("/system/cli/removeParams/" + ip));
        assertEquals(List.of("port"), jdbc.queryForList("SELECT param_name FROM cli_param", String.class));
        // Removing the root option also removes its child option and that child's remaining param.
        as(delete("/system/cli/removeCliCommand/" + sip));
        assertEquals(0, id("SELECT COUNT(*) FROM cli_option") + id("SELECT COUNT(*) FROM cli_param"));
    }

    @Test
    void vuTimeIndexListReadAddEditDelete() throws Exception {
        // Inserts time indexes 1 to 5, marking even ones with holiday "1" and odd ones with "0".
        for (int i = 1; i <= 5; i++) {
            assertEquals(200, as(post("/VuManagement"), Map.of("timeIndex", i, "holiday", i % 2 == 0 ? "1" : "0")).path("code").asInt());
        }
        // Of indexes 2 to 5, only 3 and 5 have holiday 0, hence a total of 2.
        JsonNode page = as(get("/VuManagement/list?startIndex=2&endIndex=5&holiday=0&pageNum=1&pageSize=10"));
        assertEquals(2, page.path("total").asInt());
        long id = page.path("rows").get(0).path("id").asLong();
        // The change to holiday 1 is confirmed through the single-item read, and the unfiltered
        // list still counts all five rows.
        assertEquals(200, as(put("/VuManagement"), Map.of("id", id, "holiday", "1")).path("code").asInt());
        assertEquals("1", as(get("/VuManagement/" + id)).path("data").path("holiday").asText());
        assertEquals(5, as(get("/VuManagement/list?pageNum=1&pageSize=10")).path("total").asInt());

        long first = id("SELECT MIN(id) FROM sm_vu_time_index");
        // Both ids go comma-separated in one path segment to delete two rows in one call, leaving
        // 5 - 2 = 3.
        as(delete("/VuManagement/" + first + "," + id));
        assertEquals(3, id("SELECT COUNT(*) FROM sm_vu_time_index"));
        // Updating the row that was just deleted must not answer with code 200.
        assertNotEquals(200, as(put("/VuManagement"), Map.of("id", id, "holiday", "0")).path("code").asInt());
    }
}
