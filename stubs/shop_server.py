#!/usr/bin/env python3
"""Stand-in for the shop's API and Freshpaint's event endpoint: one shopper, in memory, on 127.0.0.1:PORT."""
import json
import sys
from http.server import BaseHTTPRequestHandler, HTTPServer

LOCATIONS = [{"id": 11}, {"id": 12}, {"id": 13}]
address = None
cart = {"country_code": "US", "local_pickup_enabled": True, "locations": LOCATIONS}


class Handler(BaseHTTPRequestHandler):
    def answer(self, code, body):
        self.send_response(code)
        self.end_headers()
        self.wfile.write(json.dumps(body).encode())

    def do_GET(self):
        if self.path == "/cart":
            self.answer(200, cart)
        else:
            self.answer(200, address) if address else self.answer(404, {})

    def do_POST(self):
        global address
        body = json.loads(self.rfile.read(int(self.headers["Content-Length"])))
        if self.path == "/track":
            print("freshpaint event:", json.dumps(body), flush=True)
            self.answer(200, {})
        elif self.path == "/address":
            if not all(body.get(field) for field in ("address", "city", "state", "postal", "country_code")):
                return self.answer(422, {})
            address = body
            cart.update(street=body["address"], unit=body.get("apartment"), city=body["city"], state=body["state"],
                        zip=body["postal"], country_code=body["country_code"])
            self.answer(200, {"success": True})
        else:
            location = next((l for l in LOCATIONS if l["id"] == body.get("location_id")), None)
            success = body.get("method") != "Local" or location is not None
            if success:
                cart.update(shipping_type=body.get("method"), location=location)
            self.answer(200, {"success": success})


HTTPServer(("127.0.0.1", int(sys.argv[1])), Handler).serve_forever()
