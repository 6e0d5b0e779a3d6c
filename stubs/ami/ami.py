#!/usr/bin/env python3
"""Stand-in for the Asterisk manager interface (AMI) of the PBX core, which is not served here.

A TCP server on the host and port of the `ami:` settings in src/main/resources/application.yml
(127.0.0.1:5038). It greets as an Asterisk manager, answers the MD5 challenge, accepts the login with
the username and secret of the same settings, and answers every further action "Success" with its
ActionID (a Command action gets an empty output). Every action it receives is appended, as received,
to actions.log beside this file. Nothing is switched or called.

    python3 stubs/ami/ami.py           serve (exits at once if the port is already taken)
    python3 stubs/ami/ami.py --check   exit 0 when something listens on the port
"""
import hashlib
import os
import re
import secrets
import socket
import socketserver
import sys
import threading

HERE = os.path.dirname(os.path.abspath(__file__))
LOG = os.path.join(HERE, 'actions.log')
SETTINGS = os.path.join(HERE, '..', '..', 'src', 'main', 'resources', 'application.yml')
LOCK = threading.Lock()


def settings():
    """The `ami:` block of application.yml as a dict."""
    conf, inside = {}, False
    with open(SETTINGS, encoding='utf-8') as f:
        for line in f:
            if re.match(r'^ami:\s*$', line):
                inside = True
            elif inside and re.match(r'^\S', line) and not line.startswith('#'):
                break
            elif inside:
                m = re.match(r'^\s+(\w+):\s*(.*?)\s*$', line)
                if m:
                    conf[m.group(1)] = m.group(2).strip('"\'')
    return conf


CONF = settings()


class Manager(socketserver.StreamRequestHandler):
    def read_action(self):
        lines = []
        while True:
            raw = self.rfile.readline()
            if not raw:
                return None
            line = raw.decode('utf-8', 'replace').rstrip('\r\n')
            if line:
                lines.append(line)
            elif lines:
                return lines

    def reply(self, fields):
        self.wfile.write(''.join('%s: %s\r\n' % kv for kv in fields).encode() + b'\r\n')

    def handle(self):
        self.wfile.write(b'Asterisk Call Manager/5.0.1\r\n')
        challenge, logged_in = None, False
        while True:
            lines = self.read_action()
            if lines is None:
                return
            with LOCK, open(LOG, 'a', encoding='utf-8') as log:
                log.write('\n'.join(lines) + '\n\n')
            headers = {}
            for line in lines:
                name, _, value = line.partition(':')
                headers[name.strip().lower()] = value.strip()
            action = headers.get('action', '').lower()
            fields = [('Response', 'Success')]
            if 'actionid' in headers:
                fields.append(('ActionID', headers['actionid']))
            if action == 'challenge':
                challenge = secrets.token_hex(4)
                fields.append(('Challenge', challenge))
            elif action == 'login':
                key = hashlib.md5(((challenge or '') + CONF.get('secret', '')).encode()).hexdigest()
                logged_in = headers.get('username') == CONF.get('username') and (
                    headers.get('key') == key if challenge else headers.get('secret') == CONF.get('secret'))
                if logged_in:
                    fields.append(('Message', 'Authentication accepted'))
                else:
                    fields = [('Response', 'Error')] + fields[1:] + [('Message', 'Authentication failed')]
            elif not logged_in:
                fields = [('Response', 'Error')] + fields[1:] + [('Message', 'Permission denied')]
            elif action == 'command':
                fields.append(('Output', ''))
            elif action == 'logoff':
                fields = [('Response', 'Goodbye')] + fields[1:]
                self.reply(fields)
                return
            self.reply(fields)


class Server(socketserver.ThreadingTCPServer):
    allow_reuse_address = True
    daemon_threads = True


def main():
    address = (CONF.get('host', '127.0.0.1'), int(CONF.get('port', 5038)))
    if '--check' in sys.argv:
        try:
            socket.create_connection(address, timeout=2).close()
        except OSError:
            sys.exit(1)
        return
    try:
        server = Server(address, Manager)
    except OSError as e:
        print('AMI stand-in not started on %s:%d: %s' % (address + (e,)))
        return
    server.serve_forever()


if __name__ == '__main__':
    main()
