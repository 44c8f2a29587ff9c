# Stand-in for Supabase's REST API (PostgREST): GET /rest/v1/<table>?<column>=eq.<value>, answered from PostgreSQL.
# Usage: python3 stubs/supabase.py [port]
import re
import subprocess
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qsl, urlsplit


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        url = urlsplit(self.path)
        args = ['psql', '-d', 'entroya', '-XAtq', '-v', 'ON_ERROR_STOP=1', '-v', 'table=' + url.path.removeprefix('/rest/v1/')]
        where = ['true']
        for i, (column, value) in enumerate(parse_qsl(url.query)):
            if column == 'select':
                continue
            operator, _, value = value.partition('.')
            if operator != 'eq':
                return self.answer(400, 'unsupported operator: ' + operator)
            # supabase-kt wraps values with reserved characters in double quotes, with backslash escapes
            if re.fullmatch(r'".*"', value, re.S):
                value = re.sub(r'\\(.)', r'\1', value[1:-1])
            args += ['-v', f'c{i}={column}', '-v', f'v{i}={value}']
            where.append(f':"c{i}" = :\'v{i}\'')
        sql = 'select coalesce(json_agg(r), \'[]\') from :"table" r where ' + ' and '.join(where)
        done = subprocess.run(args, input=sql, capture_output=True, text=True)
        self.answer(400, done.stderr) if done.returncode else self.answer(200, done.stdout)

    def answer(self, status, body):
        self.send_response(status)
        self.send_header('Content-Type', 'application/json' if status == 200 else 'text/plain')
        self.end_headers()
        self.wfile.write(body.encode())


ThreadingHTTPServer(('127.0.0.1', int(sys.argv[1]) if len(sys.argv) > 1 else 54321), Handler).serve_forever()
