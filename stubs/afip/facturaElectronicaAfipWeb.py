#!/usr/bin/env python3
"""STAND-IN for the company's electronic-invoice service (facturaElectronicaAfipWeb/app.php),
which authorises sales invoices with the tax authority's WSFE web service. It is not that
service and talks to no tax authority: it builds the FECAESolicitar request from the posted
invoice, numbers the vouchers itself and decides the CAE locally.

Written from its caller, FacturasVentaController.php: a POST of a JSON object whose fields hold
lists of one string each (factura: the invoice as JSON, comprobantesAsociados: a JSON list of
{numero_factura, punto_venta, numero_comprobante}, key and cert: file names "<CUIT>.key/.crt"),
sent with chunked transfer encoding. It answers {req, cuit, results}, the CUIT being the cert name
without its extension.

Start:  python3 stubs/afip/facturaElectronicaAfipWeb.py   (listens on 127.0.0.1:80)
"""
import hashlib
import json
import threading
from datetime import datetime, timedelta
from decimal import Decimal, ROUND_HALF_UP
from http.server import BaseHTTPRequestHandler, HTTPServer

PATH = "/facturaElectronicaAfipWeb/app.php"
TIPOS = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 15, 49, 51, 52, 53, 54,
         201, 202, 203, 206, 207, 208, 211, 212, 213}
NOTAS = {2, 3, 7, 8, 12, 13, 52, 53, 202, 203, 207, 208, 212, 213}  # debit/credit notes
ALICUOTAS = (("importe_iva105", "importe_neto_iva105", 4), ("importe_iva21", "importe_neto_iva21", 5),
             ("importe_iva27", "importe_neto_iva27", 6))
ultimos = {}  # (cuit, tipo, punto de venta) -> last authorised voucher number
lock = threading.Lock()


def importe(v):
    return None if v is None else Decimal(str(v)).quantize(Decimal("0.01"), ROUND_HALF_UP)


def entero(v):
    try:
        return int(Decimal(str(v)))
    except Exception:
        return None


def fecha(ms):
    return None if ms is None else datetime.fromtimestamp(ms / 1000).strftime("%Y%m%d")


def autorizar(factura, asociados, cert):
    motivos = []
    cuit = (cert or "").rsplit(".", 1)[0] or None
    tipo = entero((factura.get("tipo_comprobante") or {}).get("numero_comprobante"))
    pto = entero(factura.get("punto_venta"))
    cliente = factura.get("cliente") or {}
    det = {"Concepto": entero(factura.get("concepto")),
           "DocTipo": entero((cliente.get("tipodocumento") or {}).get("idtiposdocumentos")),
           "DocNro": entero(cliente.get("nro_documento")),
           "CbteDesde": None, "CbteHasta": None, "CbteFch": fecha(factura.get("fecha_factura")),
           "ImpTotal": importe(factura.get("importe_total")),
           "ImpTotConc": importe(factura.get("importe_no_gravado")),
           "ImpNeto": importe(factura.get("importe_gravado")),
           "ImpOpEx": importe(factura.get("importe_exento")),
           "ImpIVA": importe(factura.get("importe_iva")),
           "ImpTrib": importe(factura.get("importe_iibb") or 0),
           "MonId": "PES", "MonCotiz": 1}
    if det["Concepto"] in (2, 3):
        det.update(FchServDesde=fecha(factura.get("fecha_serv_desde")),
                   FchServHasta=fecha(factura.get("fecha_serv_hasta")),
                   FchVtoPago=fecha(factura.get("fecha_vto_pago")))
    iva = [{"Id": i, "BaseImp": importe(factura.get(neto)), "Importe": importe(factura.get(imp))}
           for imp, neto, i in ALICUOTAS if importe(factura.get(imp))]
    if iva:
        det["Iva"] = {"AlicIva": iva}
    if det["ImpTrib"]:
        det["Tributos"] = {"Tributo": [{"Id": 2, "Desc": "Ingresos Brutos", "BaseImp": det["ImpNeto"],
                                        "Alic": importe(Decimal(str(factura.get("porcentaje_iibb") or 0)) * 100),
                                        "Importe": det["ImpTrib"]}]}
    asoc = [{"Tipo": entero(a.get("numero_comprobante")), "PtoVta": entero(a.get("punto_venta")),
             "Nro": entero(a.get("numero_factura"))} for a in asociados]
    if asoc:
        det["CbtesAsoc"] = {"CbteAsoc": asoc}

    if tipo not in TIPOS:
        motivos.append("Tipo de comprobante invalido: %s" % tipo)
    if pto is None or not 0 < pto < 100000:
        motivos.append("Punto de venta invalido: %s" % pto)
    faltan = [k for k, v in det.items() if v is None and k not in ("CbteDesde", "CbteHasta")]
    if faltan:
        motivos.append("Faltan datos del comprobante: " + ", ".join(faltan))
    if det["Concepto"] is not None and det["Concepto"] not in (1, 2, 3):
        motivos.append("Concepto invalido: %s" % det["Concepto"])
    if any(a["BaseImp"] is None for a in iva):
        motivos.append("Falta la base imponible de una alicuota de IVA")
    elif None not in (det["ImpNeto"], det["ImpIVA"]):
        if abs(sum((a["BaseImp"] for a in iva), Decimal(0)) - det["ImpNeto"]) > Decimal("0.01"):
            motivos.append("La suma de las bases imponibles de IVA no es igual al importe neto gravado %s" % det["ImpNeto"])
        if abs(sum((a["Importe"] for a in iva), Decimal(0)) - det["ImpIVA"]) > Decimal("0.01"):
            motivos.append("La suma de las alicuotas de IVA no es igual al importe de IVA %s" % det["ImpIVA"])
    if None not in (det["ImpTotal"], det["ImpTotConc"], det["ImpNeto"], det["ImpOpEx"], det["ImpIVA"]):
        suma = det["ImpTotConc"] + det["ImpNeto"] + det["ImpOpEx"] + det["ImpIVA"] + det["ImpTrib"]
        if abs(suma - det["ImpTotal"]) > Decimal("0.01"):
            motivos.append("El importe total %s no es igual a la suma de no gravado, neto, exento, IVA y tributos %s"
                           % (det["ImpTotal"], suma))
    if tipo in NOTAS and not asoc:
        motivos.append("Una nota de debito o credito debe informar los comprobantes asociados")
    if any(None in a.values() for a in asoc):
        motivos.append("Comprobante asociado incompleto")

    with lock:
        clave = (cuit, tipo, pto)
        numero = ultimos.get(clave, 0) + 1
        det["CbteDesde"] = det["CbteHasta"] = numero
        resp = {k: det[k] for k in ("Concepto", "DocTipo", "DocNro", "CbteDesde", "CbteHasta", "CbteFch")}
        if motivos:
            resp.update(Resultado="R", CAE="", CAEFchVto="",
                        Observaciones={"Obs": [{"Msg": m} for m in motivos]})
        else:
            ultimos[clave] = numero
            firma = "|".join(str(x) for x in (cuit, tipo, pto, numero, det["CbteFch"], det["DocNro"], det["ImpTotal"]))
            cae = 10 ** 13 + int(hashlib.sha256(firma.encode()).hexdigest(), 16) % (9 * 10 ** 13)
            vto = datetime.strptime(det["CbteFch"], "%Y%m%d") + timedelta(days=10)
            resp.update(Resultado="A", CAE=str(cae), CAEFchVto=vto.strftime("%Y%m%d"))
    req = {"Auth": {"Cuit": cuit},
           "FeCAEReq": {"FeCabReq": {"CantReg": 1, "PtoVta": pto, "CbteTipo": tipo},
                        "FeDetReq": {"FECAEDetRequest": det}}}
    results = {"FeCabResp": {"Cuit": cuit, "PtoVta": pto, "CbteTipo": tipo,
                             "FchProceso": datetime.now().strftime("%Y%m%d%H%M%S"), "CantReg": 1,
                             "Resultado": resp["Resultado"], "Reproceso": "N"},
               "FeDetResp": {"FECAEDetResponse": resp}}
    return {"req": req, "cuit": cuit, "results": results}


class Handler(BaseHTTPRequestHandler):
    def cuerpo(self):
        if self.headers.get("Transfer-Encoding", "").lower() == "chunked":
            datos = b""
            while True:
                n = int(self.rfile.readline().split(b";")[0], 16)
                if n == 0:
                    while self.rfile.readline().strip():
                        pass
                    return datos
                datos += self.rfile.read(n)
                self.rfile.readline()
        return self.rfile.read(int(self.headers.get("Content-Length") or 0))

    def responder(self, status, obj):
        data = json.dumps(obj, default=float).encode()
        self.send_response(status)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def do_POST(self):
        if self.path != PATH:
            return self.responder(404, {"error": "No such path: " + self.path})
        try:
            campos = {k: (v[0] if isinstance(v, list) else v) for k, v in json.loads(self.cuerpo()).items()}
            factura = json.loads(campos["factura"])
            asociados = json.loads(campos.get("comprobantesAsociados") or "[]")
        except Exception as e:
            return self.responder(400, {"error": "Solicitud invalida: %r" % e})
        self.responder(200, autorizar(factura, asociados, campos.get("cert")))


if __name__ == "__main__":
    HTTPServer(("127.0.0.1", 80), Handler).serve_forever()
