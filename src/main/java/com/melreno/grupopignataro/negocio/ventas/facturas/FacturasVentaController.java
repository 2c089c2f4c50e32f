/*
 * Exposes HTTP endpoints under facturasVenta for sales invoices, built on the generic
 * RestController with the FacturasVenta repository. Saving persists the invoice, reserves stock
 * only on its first save, then creates the customer current-account detail and sets the payment
 * method; credit notes follow the same tail after being linked to their source invoice. Stock
 * withdrawal notes pass three checks in a fixed order (input, earlier withdrawals, depot stock),
 * and the first failing check returns an Error carrying code 1, 3 or 2 inside an HTTP 200 body.
 * Other endpoints render PDF reports, switch the modification-approval flag, and forward an
 * invoice with its associated vouchers to an external PHP service, logging its reply.
 */
package com.melreno.grupopignataro.negocio.ventas.facturas;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.melreno.grupopignataro.negocio.filtros.Filtros;
import com.melreno.grupopignataro.negocio.producto.articulos.Articulos;
import com.melreno.grupopignataro.negocio.producto.stock.StockRepository;
import com.melreno.grupopignataro.negocio.ventas.comprobanteasociado.ComprobantesAsociados;
import com.melreno.grupopignataro.negocio.ventas.comprobanteasociado.ComprobantesAsociadosRepository;
import com.melreno.grupopignataro.negocio.ventas.ctacte.detalle.DetCtaCteRepositoryImpl;
import com.melreno.grupopignataro.negocio.ventas.facturas.detalle.FacturasVentaDetalle;
import com.melreno.grupopignataro.negocio.ventas.facturas.detalle.FacturasVentaDetalleRepository;
import com.melreno.grupopignataro.negocio.ventas.notasalida.NotaSalida;
import com.melreno.grupopignataro.negocio.ventas.notasalida.NotaSalidaRepository;
import com.melreno.grupopignataro.negocio.ventas.notasalida.detalle.NotaSalidaDetalleRepository;
import com.melreno.grupopignataro.referenciales.error.Error;
import com.melreno.grupopignataro.referenciales.puntosventa.PuntosVentaRepository;
import com.melreno.grupopignataro.rest.RestController;

import java.io.ByteArrayInputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.io.InputStreamResource;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.client.RestTemplate;

@Controller
@RequestMapping(path="facturasVenta")
public class FacturasVentaController extends RestController<FacturasVenta, FacturasVentaRepository> {

	/**
	 * Used by save to reserve stock for new invoices and by validarStockDeposito to check depot
	 * stock for withdrawals.
	 */
	@Autowired 
	private StockRepository repostock;

	@Autowired
	private ComprobantesAsociadosRepository repoComprobantesAsociados;

	@Autowired
	private FacturasVentaDetalleRepository facturasVentaDetalleRepository;

	@Autowired 
	private DetCtaCteRepositoryImpl detctacterepositoryimpl;
	
	@Autowired
	private NotaSalidaRepository notaSalidaRepo;

	@Autowired
	private NotaSalidaDetalleRepository notaSalidaDetalleRepo;

	@Autowired
	private PuntosVentaRepository repoPuntoVenta;

	/**
	 * Receives the request, CUIT and results taken from each reply of the PHP invoicing service.
	 */
	@Autowired
	private Log_WSFERepository repoLog;

	@Override
	protected boolean validarPK(FacturasVenta facturasVenta) {
		return false;
	}

	@Override
	protected HashMap<String, Object> setearFiltros(Filtros filtro){

		// Builds the map passed to getByFiltro, adding a key only when its filter value is
		// non-null.
		HashMap<String, Object> data = new HashMap<String, Object>();

		if (filtro.getIdclientes() != null) {
			data.put("idclientes",filtro.getIdclientes());
		}

		if (filtro.getApellidoynombre() != null) {
			data.put("apellidoynombre",filtro.getApellidoynombre());
		}

		if (filtro.getIdtiposComprobante() != null) {
			data.put("idtiposComprobante",filtro.getIdtiposComprobante());
		}

		if (filtro.getNumeroFactura() != null) {
			data.put("numeroFactura",filtro.getNumeroFactura());
		}

		if (filtro.getFechaFacturaDesde() != null ) {
			data.put("fechaFacturaDesde",filtro.getFechaFacturaDesde());
		}
		// With neither date bound given, the lower bound defaults to two days before now, e.g. a
		// call on the 10th at 15:00 filters from the 8th at 15:00; a lone upper bound gets no
		// default lower bound.
		if (filtro.getFechaFacturaHasta() != null) {
			data.put("fechaFacturaHasta",filtro.getFechaFacturaHasta());
		}else {
			if (filtro.getFechaFacturaDesde() == null){
				Calendar cal = Calendar.getInstance();
				cal.add(Calendar.DATE, -2);
				data.put("fechaFacturaDesde", cal.getTime());
			}
		}
		return data;
	}

	@PostMapping("/generarReporte/{reporte}")
	public ResponseEntity<InputStreamResource> generarReporte(@RequestBody FacturasVenta facturaventa, @PathVariable String reporte) {
		ByteArrayInputStream bis = null;
		HttpHeaders headers = new HttpHeaders();
		// Only the exact value "facturaventa" selects the invoice PDF, named after the voucher
		// type description and id (e.g. "Factura A_42.pdf"); any other value renders the
		// delivery-note PDF.
		if(reporte.equals("facturaventa")){
			headers.add("Content-Disposition", "inline; filename="+facturaventa.getTipo_comprobante().getDescripcion()+"_" + facturaventa.getIdfacturasventas() + ".pdf");
			bis = FacturaVentaReport.generate(facturaventa, repoPuntoVenta);
		}else{
			headers.add("Content-Disposition", "inline; filename=RemitoVenta" + facturaventa.getIdfacturasventas() + ".pdf");
			bis = RemitoVentaReport.generate(facturaventa, repoPuntoVenta);
		}
		// Inline disposition with a PDF content type lets the client display the stream rather
		// than download it.
		return ResponseEntity
				.ok()
				.headers(headers)
				.contentType(MediaType.APPLICATION_PDF)
				.body(new InputStreamResource(bis));
	}

	@PostMapping("/generarNotaCredito")
	public ResponseEntity<FacturasVenta> generarNotaCredito(@RequestBody FacturasVenta newReg) {

		// A credit note is generated only when no association row already uses this invoice as
		// facturaasociada and the invoice is not itself "Nota Credito A"; otherwise the request
		// comes back unchanged with 404.
		ComprobantesAsociados facturaFound = repoComprobantesAsociados.findByFacturaasociada(newReg);

		if(facturaFound == null && !newReg.getTipo_comprobante().getDescripcion().equals("Nota Credito A")){
			FacturasVenta notacredito = repo.generarNC(newReg);
			// The saved note is linked to its source invoice, then gets the same current-account
			// and payment-method steps as save.
			notacredito = repo.save(notacredito);

			ComprobantesAsociados comprobantesAsociados = new ComprobantesAsociados();
			comprobantesAsociados.setFacturaasociada(newReg);
			comprobantesAsociados.setFacturas(notacredito);
			repoComprobantesAsociados.save(comprobantesAsociados);

			detctacterepositoryimpl.crearDetCtaCteCliente(notacredito);
			repo.determinarMedioPago(notacredito);
			return new ResponseEntity<>(notacredito, HttpStatus.OK);
		}else{
			return new ResponseEntity<>(newReg, HttpStatus.NOT_FOUND);
		}
	}

	@PostMapping("/update")
	public ResponseEntity<FacturasVenta> update(@RequestBody FacturasVenta newReg) {
		// Saving a modification consumes an approval: "S" is reset to "N", so each approval covers
		// one save.
		if("S".equals(newReg.getAprobar_modificacion())){
			newReg.setAprobar_modificacion("N");
		}
        repo.save(newReg);
		return new ResponseEntity<>(newReg, HttpStatus.OK);
	}

	@PostMapping("/autorizar_modificar")
	public ResponseEntity<FacturasVenta> autorizar_modificar(@RequestBody FacturasVenta newReg) {
		// Loads the stored row and flags only that copy, so other fields sent in the request are
		// not written.
		FacturasVenta fvdUpdate = repo.findById(newReg.getIdfacturasventas()).get();
		fvdUpdate.setAprobar_modificacion("S");
		repo.save(fvdUpdate);
        return new ResponseEntity<>(fvdUpdate, HttpStatus.OK);
    }

	@PostMapping("/php")
	public ResponseEntity<String> php(@RequestBody FacturasVenta newReg) {
		try{
			// Fetches the invoices recorded as associated with this one, such as the original
			// invoices behind a credit note.
			List<FacturasVenta> lista = repo.findByFacturasAsociadasPorId(newReg.getIdfacturasventas());
			ArrayList<ComprobantesAsociadosAFIP> comprobantesAsociados = new ArrayList<ComprobantesAsociadosAFIP>();
			ObjectMapper objectMapper = new ObjectMapper();
			String json = "";
			String jsonAsociado = "";
			Log_WSFE_PHP respuestaPHP = null;
			HttpHeaders headers = new HttpHeaders();
			headers.setContentType(MediaType.APPLICATION_JSON);
			String url = "http://localhost/facturaElectronicaAfipWeb/app.php";

			RestTemplate restTemplate = new RestTemplate();
			MultiValueMap<String, Object> map = new LinkedMultiValueMap<>();

			String caeJson = null;

			// Each associated invoice is reduced to its number, point of sale and voucher type
			// number for the service.
			for(FacturasVenta indice : lista){
				ComprobantesAsociadosAFIP comprobante = new ComprobantesAsociadosAFIP();
				comprobante.setNumero_factura(indice.getNumero_factura());
				comprobante.setPunto_venta(indice.getPunto_venta());
				comprobante.setNumero_comprobante(indice.getTipo_comprobante().getNumero_comprobante());
				comprobantesAsociados.add(comprobante);
			}

			json = objectMapper.writeValueAsString(newReg);
			jsonAsociado = objectMapper.writeValueAsString(comprobantesAsociados);

			// Both the invoice and its associated vouchers travel as JSON strings inside form
			// fields, together with key and certificate file names.
			map.add("factura", json);
			map.add("comprobantesAsociados", jsonAsociado);
			map.add("key", "20111111112.key");
			map.add("cert", "20111111112.crt");

			HttpEntity<MultiValueMap<String, Object>> requestEntity
					= new HttpEntity<>(map, headers);
			
			ResponseEntity<String> responseEntity = restTemplate
					.exchange(url, HttpMethod.POST, requestEntity, String.class);

			// The reply body is parsed as Log_WSFE_PHP; request, CUIT and results are logged as
			// strings, and only the results are re-serialized and returned with the upstream
			// status code.
			respuestaPHP = objectMapper.readValue(responseEntity.getBody(), Log_WSFE_PHP.class);
			Map<String, Object> req = respuestaPHP.getReq();
			String cuit = respuestaPHP.getCuit();
			Map<String, Object> results = respuestaPHP.getResults();

			repoLog.agregar_log(req.toString(), cuit, results.toString());

			caeJson = objectMapper.writeValueAsString(results);

			return new ResponseEntity<>(caeJson, responseEntity.getStatusCode());
			
		}catch (Exception e){
			// Any failure, whether network, parsing or a missing field in the reply, becomes a 500
			// whose body is the exception message.
			return new ResponseEntity<>(e.getMessage(), HttpStatus.INTERNAL_SERVER_ERROR);
		}
	}

	@Override
	@PostMapping("/save")
	public ResponseEntity<FacturasVenta> save(@RequestBody FacturasVenta newReg) {
		if("S".equals(newReg.getAprobar_modificacion())){
			newReg.setAprobar_modificacion("N");
		}
		// Captured before saving because saving assigns the id; checked afterwards, every invoice
		// would look already saved and stock would never be reserved.
		boolean nueva = newReg.getIdfacturasventas() == null;
		repo.save(newReg);

		// El stock se reserva solo la primera vez que se guarda la factura
		if (nueva)
			repostock.verificarStockFacturaVenta(newReg);

		// Current-account detail and payment method are processed on every save, new or not.
		detctacterepositoryimpl.crearDetCtaCteCliente(newReg);
		repo.determinarMedioPago(newReg);
		return new ResponseEntity<>(newReg, HttpStatus.OK);
	}

	@PostMapping("/inicializarNegocio")
    public ResponseEntity<FacturasVenta> inicializarNegocio(@RequestBody FacturasVenta newReg) {
		// Returns the request object after the repository has worked on it.
		repo.inicializarNegocio(newReg);
        return new ResponseEntity<>(newReg, HttpStatus.OK);
    }

	/**
	 * Metodo para generar un recibo de devolucion al cliente
	 */
	@PostMapping("/generarDevolucion")
	public ResponseEntity<InputStreamResource> generarDevolucion(@RequestBody FacturasVenta facturaDevolucion) {

		//Se actualizan los articulos devueltos
		devolucionDeArticulos(facturaDevolucion);

		// Runs after the returned quantities have been stored, so the receipt reflects the updated
		// detail.
		ByteArrayInputStream bis = null;
		HttpHeaders headers = new HttpHeaders();
		headers.add("Content-Disposition", "inline; filename=recibodedevolucion_" + facturaDevolucion.getIdfacturasventas() + ".pdf");
		System.out.println("ID: "+facturaDevolucion.getIdfacturasventas());
		System.out.println("Nombre y Apellido del Cliente: "+facturaDevolucion.getCliente().getApellidoynombre());
		bis = ReciboDeDevolucionReport.generate(facturaDevolucion);

		return ResponseEntity
				.ok()
				.headers(headers)
				.contentType(MediaType.APPLICATION_PDF)
				.body(new InputStreamResource(bis));
	}

	/**
	 * Metodo utilizado para realizar modificaciones en los articulos devueltos
	 */
	private void devolucionDeArticulos(FacturasVenta facturasVenta) {

		//iteracion de facturadetalle
		facturasVenta.getFacturadetalle().stream()
				.forEach(fvd -> {
					//ACTUALIZAR LA CANTIDAD DEVUELTA EN FACTURA_DETALLE
					FacturasVentaDetalle fvdUpdate = facturasVentaDetalleRepository.findById(fvd.getIdfactura_detalle_venta()).get();
					// Only the returned quantity is copied onto the stored detail; every other
					// field stays as persisted.
					fvdUpdate.setDevueltos(fvd.getDevueltos());
					facturasVentaDetalleRepository.save(fvdUpdate);
					// Recalculates amounts on the request's own detail, which is the object the
					// receipt is rendered from.
					fvd.inicializarMontos();
				});
	}

	
	
	/**
	 * Se descuenta el stock cuando se retira la mercaderia desde deposito 
	 */
	@PostMapping("/guardarNotaSalida")
	public ResponseEntity<Error> guardarNotaSalida(@RequestBody FacturasVenta facturasVenta) {
		
		//PASO 0: setear en FacturaVentaDetalle la cantidad informada por el usuario 
		setearCantidadSalida(facturasVenta.getFacturadetalle());

		Error error = new Error(false);

		//PASO 1: validar que ninguna cantidad sea menor a 0 y que el total retirado de todos los articulos sea mayor a 0
		error = validarInput(facturasVenta.getFacturadetalle());
		// Validation failures still answer 200; the client reads hayError and codigoError from the
		// body.
		if(error.getHayError())
			return new ResponseEntity<>(error, HttpStatus.OK);

		//PASO 2 --> se verifica con las cantidades ya retiradas en otras Notas de Retiro
		error = validarStockNotaSalida(facturasVenta); //la cantidad a retirar debe ser menor que la cantidad que se compro menos la suma de todos los retiros totales de ese articulo que se realizaron en todas las notas de retiros.
		if(error.getHayError())
			return new ResponseEntity<>(error, HttpStatus.OK);

		//PASO 3 --> se comparan las unidades que se retiraron con el stock en el deposito; si alcanza, el stock pasa de reservado a facturado en venta
		error = validarStockDeposito(facturasVenta);
		if(error.getHayError())
			return new ResponseEntity<>(error, HttpStatus.OK);

		//Paso 4 - guardar NotaSalida y Almacen -1			
		notaSalidaRepo.saveNotaSalida(facturasVenta);
		return new ResponseEntity<>(new Error(false), HttpStatus.OK);

	}
	
	/**
	 * Validar que ninguna cantidad a retirar sea negativa y que el total a retirar sea mayor a 0
	 */
	private Error validarInput(List<FacturasVentaDetalle> facturasdetalle) {
		
		// Null quantities count as zero, any negative one fails at once with code 1, and the total
		// must exceed zero: null, 0, 0 gives total 0 and fails; 2, null passes; 3, -1 fails at -1.
		Integer ERROR_INPUT = 1;
		BigDecimal totalSalida = new BigDecimal(0);
		
		for (FacturasVentaDetalle detalle : facturasdetalle) {
			if(detalle.getCantidadSalidaStock() == null) {
				totalSalida = totalSalida.add(new BigDecimal(0));
			} else {
				if(detalle.getCantidadSalidaStock().compareTo(new BigDecimal(0)) < 0) { //VERIFICO SI LA CANTIDAD ES MENOR A 0
					Error error = new Error(true);
					error.setCodigoError(ERROR_INPUT);
					return error;
				}
				totalSalida = totalSalida.add(detalle.getCantidadSalidaStock());
			}			
		}
		
		if(totalSalida.compareTo(new BigDecimal(0)) <= 0) { //VERIFICO SI LA CANTIDAD ES MENOR O IGUAL A 0
			Error error = new Error(true);
			error.setCodigoError(ERROR_INPUT);
			return error;
		}
		return new Error(false);
	}

	
	private Error validarStockDeposito(FacturasVenta facturasVenta) {
		Integer ERROR_DEPOSITO = 2;
		// Keeps the article description from the stock check and relabels the failure as code 2.
		Error error = repostock.verificarStockNotaSalida(facturasVenta);		
		if(error.getHayError()) {	
			System.out.println("articulo sin stock: "+error.getDescripcionArticulo());
			error.setCodigoError(ERROR_DEPOSITO);
			return error;
		}
		return new Error(false);
	}
	
	/**
	 * For each detail, adds quantities of its article from every existing note of this invoice to
	 * the requested one and rejects a sum above the purchased amount; bought 10, earlier 4 and 3,
	 * request 4 gives 11 and error 3 reporting 10 bought and 7 withdrawn, while a request of 3
	 * reaches exactly 10 and passes.
	 */
	public Error validarStockNotaSalida(FacturasVenta facturasVenta) {
		Integer ERROR_RETIRO = 3;
		List<NotaSalida> listNotaSalida = notaSalidaRepo.obtenerPorIdFacturasVenta(facturasVenta.getIdfacturasventas());
		List<FacturasVentaDetalle> listFacturaDetalle = facturasVenta.getFacturadetalle();
		BigDecimal cantidadSalidaDetalle;
		for (FacturasVentaDetalle facturaDetalle : listFacturaDetalle) {
			BigDecimal sumaStockRetirado = new BigDecimal(0);
			Articulos articulo = facturaDetalle.getArticulo();
			// Called for every detail here, whereas setearCantidadSalida only calls it where a
			// quantity was entered.
			facturaDetalle.setearCantidadSalidaDetalle();
			cantidadSalidaDetalle = facturaDetalle.getCantidadSalidaDetalle();
			
			for (NotaSalida nota : listNotaSalida) {
				// Issues one query per note for each article, so cost grows with notes times
				// detail lines.
				List<BigDecimal> stockRetirado = notaSalidaDetalleRepo.getCantidadNotaSalidaDetalle(articulo.getIdarticulos(), nota.getIdnotasalida());
				for(BigDecimal cantidad: stockRetirado) {
					sumaStockRetirado = sumaStockRetirado.add(cantidad);
				}			
			}
			System.out.println("Articulo: "+articulo.getDescripcion()+" suma stock ya retirada: "+sumaStockRetirado);
			// A detail with no withdrawal quantity is skipped, whatever was withdrawn before.
			if(cantidadSalidaDetalle != null && sumaStockRetirado.add(cantidadSalidaDetalle).compareTo(facturaDetalle.getCantidad()) > 0) {
				Error error = new Error(true);
				error.setDescripcionArticulo(articulo.getDescripcion());
				error.setCantidadComprada(facturaDetalle.getCantidad());
				error.setCantidadRetirada(sumaStockRetirado);
				error.setCodigoError(ERROR_RETIRO);
				System.out.println("Error articulo: "+articulo.getDescripcion());
				return error;
			}
		}
		return new Error(false);
	}
	
	/**
	 * Runs before validation so that only lines with a user-entered quantity get their withdrawal
	 * detail set.
	 */
	private void setearCantidadSalida(List<FacturasVentaDetalle> facturasVentaDetalle) {
		for (FacturasVentaDetalle detalle : facturasVentaDetalle) {
			if(detalle.getCantidadSalidaStock() != null) {  //SI LA CANTIDAD NO ES NULL, SIGNIFICA QUE EL USUARIO INFORMO CANTIDAD
				detalle.setearCantidadSalidaDetalle();
			}
		}
	}

}
