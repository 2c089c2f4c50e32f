/*
 * Serves REST endpoints for NotaSalida records on top of the generic RestController: filter
 * building, deletion that puts stock back, and PDF rendering. borrarNotaSalida reloads the stored
 * note, hands each detail line's quantity to crearNuevoStock to credit the STOCK-state row of the
 * article in the invoice's deposit, then deletes the note, whose cascade removes its lines.
 * generarReporte renders the posted note as an inline PDF through NotaSalidaReport without reading
 * the database.
 */
package com.melreno.grupopignataro.negocio.ventas.notasalida;

import com.melreno.grupopignataro.negocio.filtros.Filtros;
import com.melreno.grupopignataro.negocio.producto.articulos.Articulos;
import com.melreno.grupopignataro.negocio.producto.stock.Stock;
import com.melreno.grupopignataro.negocio.producto.stock.StockRepository;
import com.melreno.grupopignataro.negocio.ventas.facturas.FacturasVenta;
import com.melreno.grupopignataro.negocio.ventas.notasalida.detalle.NotaSalidaDetalle;
import com.melreno.grupopignataro.negocio.ventas.notasalida.detalle.NotaSalidaDetalleRepository;
import com.melreno.grupopignataro.referenciales.estadostock.EstadoStock;
import com.melreno.grupopignataro.referenciales.estadostock.EstadoStockRepository;
import com.melreno.grupopignataro.rest.RestController;

import java.io.ByteArrayInputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.io.InputStreamResource;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;

@Controller
@RequestMapping(path = "notasalida")
public class NotaSalidaController extends RestController<NotaSalida, NotaSalidaRepository> {

  @Autowired private NotaSalidaRepository repo;

  @Autowired
	private StockRepository repoStock;

  @Autowired
  private EstadoStockRepository repoEstado;

  @Autowired
  private NotaSalidaDetalleRepository notaSalidaDetalleRepo;

  @Override
  protected boolean validarPK(NotaSalida notaSalida) {
    //TODO validar
    return false;
  }

  /**
   * Only non-null filters become map entries, so a Filtros with neither number nor voucher type
   * gives an empty map.
   */
  @Override
  protected HashMap<String, Object> setearFiltros(Filtros filtro) {

    HashMap<String, Object> data = new HashMap<String, Object>();

    if (filtro.getNumeroFactura() != null) {
      data.put("numeroFactura", filtro.getNumeroFactura());
    }

    if (filtro.getIdtiposComprobante() != null) {
      data.put("idtiposComprobante", filtro.getIdtiposComprobante());
    }
    return data;
  }

  @PostMapping("/borrarNotaSalida")
 public ResponseEntity<Boolean> borrarNotaSalida(@RequestBody NotaSalida notaSalida) {

   //1 verificar que exista el registro en la bd
   NotaSalida notaGuardada = repo.findByIdnotasalida(notaSalida.getIdnotasalida());
   // Only the posted id is used; an unknown id answers HTTP 200 with false rather than an error
   // status.
   if (notaGuardada == null) {
     return new ResponseEntity<>(false, HttpStatus.OK);
   }
   // From here on the stored note supplies the lines and the invoice, not the request body.
   notaSalida = notaGuardada;

   //2 modificar el Stock
   //obtengo el estado por defecto que tendra el Stock
   EstadoStock estadoStock = repoEstado.findByDescripcion("STOCK");
   //obtener la lista de articulos de la Nota de Salida
   List<NotaSalidaDetalle> listDetalles = notaSalida.getNotasdetalles();

   List<NotaSalidaDetalle> detallesBorrados = new ArrayList<>();

  // Each line gives its quantity back to the STOCK row of the article in the invoice's deposit.
  for (NotaSalidaDetalle detalle : listDetalles) {
      BigDecimal cantidad = detalle.getCantidad();
      Integer idStock = detalle.getArticulo().getIdarticulos();

      // The quantity is still in the line's unit here; crearNuevoStock converts M2 lines to boxes
      // before adding.
      crearNuevoStock(idStock, cantidad, estadoStock, notaSalida.getFacturaventa(), detalle.getArticulo());
   }

     // --- ELIMINAR EXPLICITAMENTE LOS DETALLES ---
     for (NotaSalidaDetalle detalle : detallesBorrados) {
      System.out.println("Borrado detalle de salida: " + detalle.getIdnotasalida() + 
                         " id articulo: " + detalle.getArticulo().getIdarticulos() + 
                         " con cantidad: " + detalle.getCantidad());
      notaSalidaDetalleRepo.delete(detalle);
     }

   // --- ELIMINAR EXPLICITAMENTE LA NOTA DE SALIDA ---
   System.out.println("Borrada salida: " + notaSalida.getIdnotasalida());
   // Deleting the note cascades to its lines; this runs only after every line has credited stock,
   // since the loop reads the lines' quantities and articles.
   repo.delete(notaSalida);
 
   // True means the stock was credited and the note deletion was requested.
   return new ResponseEntity<>(true, HttpStatus.OK);
 }

 /**
  * Adds the line quantity, in stock units (boxes for M2 articles), to the row of the article in the
  * invoice's deposit, creating the row when missing.
  */
 private Stock crearNuevoStock(Integer idStock, BigDecimal cantidad, EstadoStock estadoNotaSalida, FacturasVenta facturasventa, Articulos articulos) {
  // Example: 15 M2 with unidadCaja 1.5 adds 10.00 boxes; a zero unidadCaja throws
  // ArithmeticException and stops the whole deletion.
  if (articulos.getUnidadMedida().getDescripcion().equals("M2")) {
    cantidad = cantidad.divide(articulos.getUnidadCaja(), 2, RoundingMode.HALF_EVEN);
  }
  // Looks up the row by id, state description and deposit id; the invoice and its deposit must be
  // non-null.
  Stock newStock = repoStock.getStockEstatusDeposito(idStock, estadoNotaSalida.getDescripcion(), facturasventa.getDeposito().getIddepositos());
  // A new row starts at zero so the single add below covers both the found and the created case.
  if (newStock == null) {
    newStock = new Stock();
    newStock.setIdstock(idStock);
    newStock.setCantidad(new BigDecimal(0));
    newStock.setEstado(estadoNotaSalida);
    newStock.setDeposito(facturasventa.getDeposito());
  }
  newStock.setCantidad(newStock.getCantidad().add(cantidad));
  // Saved in both cases: an update for an existing row, an insert for a new one.
  repoStock.save(newStock);
  System.out.println("Guardado Stock id: " + idStock + " Estado: " + estadoNotaSalida.getDescripcion() + " Cant: " + cantidad);
  return newStock;
}

@PostMapping("/generarReporte/{reporte}")
public ResponseEntity<InputStreamResource> generarReporte(
    @RequestBody NotaSalida notaSalida, @PathVariable String reporte) {

  ByteArrayInputStream bis = null;
  HttpHeaders headers = new HttpHeaders();

  // The file name carries the note id, so a body without an id yields "Nota Salida_null.pdf".
  headers.add(
      "Content-Disposition", "inline; filename=Nota Salida_" + notaSalida.getIdnotasalida() + ".pdf");

  // The posted body is rendered as sent; nothing is reloaded, so the request must carry every
  // field the report prints.
  bis = NotaSalidaReport.generate(notaSalida);

  return ResponseEntity.ok()
      .headers(headers)
      .contentType(MediaType.APPLICATION_PDF)
      .body(new InputStreamResource(bis));
} 
}
