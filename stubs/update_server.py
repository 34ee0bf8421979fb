#!/usr/bin/env python3
"""Stand-in for the app's database update server, which can't be had here.

Serves one SQLite database file on 127.0.0.1. GET .../update.php?region=wales&platform=android
answers {"result":"success","database":{"version":N,"url":U}}, N read from the file's metadata
table and U the address of the file on this same server; a request for another region or
platform gets {"result":"fail"}.

Usage: python3 stubs/update_server.py DATABASE [PORT]   (port 8765 by default)
"""
import json
import sqlite3
import sys
from http.server import BaseHTTPRequestHandler, HTTPServer
from urllib.parse import parse_qs, urlparse


class UpdateHandler(BaseHTTPRequestHandler):
    def do_GET(self):
        url = urlparse(self.path)
        if url.path.endswith('/update.php'):
            query = parse_qs(url.query)
            if query.get('region') == ['wales'] and query.get('platform') == ['android']:
                database_url = 'http://%s:%d%s' % (*self.server.server_address[:2], url.path[:-len('update.php')] + 'db.sqlite')
                answer = {'result': 'success', 'database': {'version': database_version(), 'url': database_url}}
            else:
                answer = {'result': 'fail'}
            self.reply(json.dumps(answer).encode(), 'application/json')
        elif url.path.endswith('/db.sqlite'):
            with open(DATABASE, 'rb') as f:
                self.reply(f.read(), 'application/octet-stream')
        else:
            self.send_error(404)

    def reply(self, body, content_type):
        self.send_response(200)
        self.send_header('Content-Type', content_type)
        self.send_header('Content-Length', str(len(body)))
        self.end_headers()
        self.wfile.write(body)


def database_version():
    db = sqlite3.connect(DATABASE)
    try:
        return db.execute('SELECT version FROM metadata LIMIT 1').fetchone()[0]
    finally:
        db.close()


if __name__ == '__main__':
    DATABASE = sys.argv[1]
    port = int(sys.argv[2]) if len(sys.argv) > 2 else 8765
    server = HTTPServer(('127.0.0.1', port), UpdateHandler)
    print('Serving %s (version %d) on 127.0.0.1:%d' % (DATABASE, database_version(), port), flush=True)
    server.serve_forever()
