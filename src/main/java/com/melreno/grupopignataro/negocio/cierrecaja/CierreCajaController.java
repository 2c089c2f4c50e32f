/*
 * Serves cash-closing endpoints: reading the closing of a date, summing a day's cash invoices,
 * saving a closing and storing or listing history movements. guardar first looks for a closing
 * with the same fecha and reuses it. ingresosHoy reads invoices directly from
 * FacturasVentaRepository rather than from CierreCaja rows.
 */
package com.melreno.grupopignataro.negocio.cierrecaja;

import com.melreno.grupopignataro.negocio.filtros.Filtros;
import com.melreno.grupopignataro.negocio.ventas.facturas.FacturasVenta;
import com.melreno.grupopignataro.negocio.ventas.facturas.FacturasVentaRepository;
import com.melreno.grupopignataro.rest.RestController;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;

@Controller
@RequestMapping(path = "cierrecaja")
@CrossOrigin(origins = "http://localhost:4200")
public class CierreCajaController extends RestController<CierreCaja, CierreCajaRepository> {

  @Autowired
	private CierreCajaRepository repo;

	@Autowired
	private FacturasVentaRepository repoFacVentas;

	@Autowired
	private CierreCajaHistoricoRepository cierreCajaHistoricoRepository;

	@Override
	protected boolean validarPK(CierreCaja cierreCaja) {
		return false;
	}

	@Override
	protected HashMap<String, Object> setearFiltros(Filtros filtro) {
		HashMap<String, Object> data = new HashMap<>();
		if(filtro.getFechaFacturaDesde() != null) {
			data.put("fechaFacturaDesde", filtro.getFechaFacturaDesde());
		}
		return data;
	}

	@PostMapping("/cajaAyer")
	public ResponseEntity<CierreCaja> cajaAyer(@RequestBody Date fecha) {
		// Returns whatever findByFecha gives for that date. guardar treats a null result as
		// meaning no closing exists yet.
		CierreCaja retorno = repo.findByFecha(fecha);
		return new ResponseEntity<>(retorno, HttpStatus.OK);
	}

	@PostMapping("/ingresosHoy")
	public ResponseEntity<BigDecimal> ingresosHoy(@RequestBody Date fecha) {
		List<FacturasVenta> listaFacturas = repoFacVentas.findByFechaAndMedioPagoEfectivo(fecha);
		// Starts at zero, so a day with no cash invoices gives 0. For example, invoices of 1000
		// and 300 plus a credit note of 200 give 1100.
		BigDecimal total = new BigDecimal(0);
		for(FacturasVenta factura: listaFacturas) {
			// Credit notes give cash back, so they count negative, as in Efectivos.
			if(factura.getTipo_comprobante().getDescripcion().contains("Credito"))
				total = total.subtract(factura.getImporte_total());
			else
				total = total.add(factura.getImporte_total());
		}
		return new ResponseEntity<>(total, HttpStatus.OK);
	}

	/**
	 * Saves run one at a time, so two saves of the same date cannot both insert a row.
	 */
	@PostMapping("/guardar")
	public synchronized ResponseEntity<CierreCaja> guardar(@RequestBody CierreCaja reg) {
		// Looks up by date first. An existing closing has its amounts overwritten but keeps its id
		// and fecha, so saving the same date again updates that row instead of adding one.
		CierreCaja retorno = repo.findByFecha(reg.getFecha());
		if (retorno != null) {
			retorno.setIngresos(reg.getIngresos());
			retorno.setGastos(reg.getGastos());
			retorno.setCaja_1(reg.getCaja_1());
			retorno.setCaja_2(reg.getCaja_2());
			retorno.setCaja_3(reg.getCaja_3());
			retorno.setCaja_4(reg.getCaja_4());
			retorno.setTotal(reg.getTotal());
		} else {
			// No closing exists for this date, so the request body itself is saved as a new row.
			retorno = reg;
		}
		retorno = repo.save(retorno);
		return new ResponseEntity<>(retorno, HttpStatus.OK);
	}

	@PostMapping("/guardarMovimiento")
	public ResponseEntity<CierreCajaHistorico> guardarMovimiento(@RequestBody CierreCajaHistorico reg) {
		// Prints the incoming record to standard output before it is saved.
		System.out.println(reg);
		reg = cierreCajaHistoricoRepository.save(reg);
		return new ResponseEntity<>(reg, HttpStatus.OK);
	}

	@PostMapping("/getHistoricoByFecha")
	public ResponseEntity<List<CierreCajaHistorico>> getHistoricoByFecha(@RequestBody Date fecha) {
		// Returns every history movement stored for the given date.
		List<CierreCajaHistorico> result = cierreCajaHistoricoRepository.findByFecha(fecha);
		return new ResponseEntity<>(result, HttpStatus.OK);
	}
}
