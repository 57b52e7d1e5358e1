#!/usr/bin/env python3
"""Stand-in for the publisher's server, on 127.0.0.1:8090 (GameConfig downloadUrl and reportUrl).

GET /games/ddz.apk and /games/ermj.apk serve a placeholder file for each of the other two games;
POST /report accepts a start-log report: it answers 200 and prints what it received.
Start it from the project's root:  python3 stubs/publisher_server.py
"""
from http.server import BaseHTTPRequestHandler, HTTPServer

GAMES = ("/games/ddz.apk", "/games/ermj.apk")


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        if self.path not in GAMES:
            self.send_error(404)
            return
        body = ("%s placeholder package\n" % self.path[7:]).encode() * 10000
        self.send_response(200)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def do_POST(self):
        body = self.rfile.read(int(self.headers.get("Content-Length", 0)))
        if self.path != "/report":
            self.send_error(404)
            return
        print("report received:", body.decode("utf-8", "replace"), flush=True)
        self.send_response(200)
        self.send_header("Content-Length", "0")
        self.end_headers()


HTTPServer(("127.0.0.1", 8090), Handler).serve_forever()
