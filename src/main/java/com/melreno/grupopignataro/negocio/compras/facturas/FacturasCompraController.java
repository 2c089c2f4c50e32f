/*
 * Serves the HTTP endpoints under "facturasCompra" for each stage of a purchase document: order
 * (PENDIENTE), remito (INGRESADA) and invoice (FACTURADA), plus reversal. Each save endpoint
 * follows the same sequence. It recomputes totals with repo.calcularMontos, sets the state found
 * by its description, saves the detail and the header, and then asks StockRepository to check
 * stock for that stage. Invoices also add a supplier current-account entry, and reversal removes
 * that entry before deleting the record. setearFiltros builds the key map that
 * FacturasCompraRepositoryImpl.getByFiltro reads.
 */
package com.melreno.grupopignataro.negocio.compras.facturas;

import com.melreno.grupopignataro.negocio.compras.facturas.detalle.FacturasDetalleRepository;
import com.melreno.grupopignataro.negocio.filtros.Filtros;
import com.melreno.grupopignataro.negocio.producto.stock.Stock;
import com.melreno.grupopignataro.negocio.producto.stock.StockRepository;
import com.melreno.grupopignataro.negocio.ventas.ctacte.detalle.DetCtaCteRepository;
import com.melreno.grupopignataro.referenciales.estadostock.EstadoStock;
import com.melreno.grupopignataro.referenciales.estadostock.EstadoStockRepository;
import com.melreno.grupopignataro.referenciales.tiposComprobante.TiposComprobante;
import com.melreno.grupopignataro.referenciales.tiposComprobante.TiposComprobanteRepository;
import com.melreno.grupopignataro.rest.RestController;

import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.io.InputStreamResource;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;

@Controller
@RequestMapping(path = "facturasCompra")
public class FacturasCompraController extends RestController<FacturasCompra, FacturasCompraRepository> {

    @Autowired
    private EstadoStockRepository repoEstado;

    @Autowired
    private TiposComprobanteRepository repoTipoC;

    @Autowired
    private StockRepository repostock;

    @Autowired
    private DetCtaCteRepository detctacterepository;

    @Autowired
    private FacturasDetalleRepository facturasDetalleRepository;

    /**
     * Returns the next free id, which is the highest idfacturascompras plus one, or 1 when the
     * table is empty. For example, a highest id of 41 returns 42.
     */
    @GetMapping("/getMax")
    protected ResponseEntity<Integer> getMax() {
        return new ResponseEntity<Integer>(repo.max(), HttpStatus.OK);
    }

    @Override
    protected boolean validarPK(FacturasCompra facturasCompra) {
        return false;
    }

    @Override
    protected HashMap<String, Object> setearFiltros(Filtros filtro) {

        // Only non-null filters become keys, so a filter left blank adds no predicate. The key
        // names match the cases in getByFiltro, and any other key would be ignored there.
        HashMap<String, Object> data = new HashMap<String, Object>();

        if (filtro.getIdproveedores() != null) {
            data.put("idproveedores", filtro.getIdproveedores());
        }

        if (filtro.getIdtiposComprobante() != null) {
            data.put("idtiposComprobante", filtro.getIdtiposComprobante());
        }

        if (filtro.getNumeroFactura() != null) {
            data.put("numeroFactura", filtro.getNumeroFactura());
        }

        // getByFiltro casts both date values to java.util.Date, so these getters must yield Date
        // objects at runtime.
        if (filtro.getFechaFacturaDesde() != null) {
            data.put("fechaFacturaDesde", filtro.getFechaFacturaDesde());
        }

        if (filtro.getFechaFacturaHasta() != null) {
            data.put("fechaFacturaHasta", filtro.getFechaFacturaHasta());
        }

        if (filtro.getEstado() != null) {
            data.put("estado", filtro.getEstado());
        }

        return data;
    }

    // Orden de Compra (Pendiente)
    @PostMapping("/saveOrdendeCompra")
    public ResponseEntity<InputStreamResource> saveOrdendeCompra(@RequestBody FacturasCompra newReg) {

        // A request without an estadoStock is treated as a new order and is persisted. A request
        // that already has a state skips persistence and only gets its PDF rendered again.
        ByteArrayInputStream bis = null;
        OrderdeCompraReport.generate(newReg);
        HttpHeaders headers = new HttpHeaders();
        // The filename uses the supplier's trimmed razonsocial, so " ABC " gives
        // ordencompra_ABC.pdf. A missing proveedor or razonsocial would throw before anything is
        // saved.
        headers.add("Content-Disposition",
                "inline; filename=ordencompra_" + newReg.getProveedor().getRazonsocial().trim() + ".pdf");

        // calcularMontos runs before the comprobante type is reloaded from the database, so it
        // reads the type description sent in the request body.
        if (newReg.getEstadoStock() == null) {

            // Calcular Montos;
            repo.calcularMontos(newReg);

            // Setar Estado
            EstadoStock estado = repoEstado.findByDescripcion("PENDIENTE");
            newReg.setEstadoStock(estado);

            // Setar Tipo de Comprobante
            Optional<TiposComprobante> tiposComprobante = repoTipoC
                    .findById(newReg.getTiposComprobante().getIdtipos_comprobante());
            // Optional.get throws NoSuchElementException when the requested comprobante id does
            // not exist, and in that case nothing is saved.
            newReg.setTiposComprobante(tiposComprobante.get());

            // Save Factura Compra
            FacturasCompra compra = repo.save(newReg);

            // Verificar que el stock exista
            repostock.verificarStockOrdenCompra(compra);

        }

        // The PDF is built after the save branch, so it shows the totals and PENDIENTE state
        // written into newReg by calcularMontos and setEstadoStock.
        bis = OrderdeCompraReport.generate(newReg);
        return ResponseEntity.ok().headers(headers).contentType(MediaType.APPLICATION_PDF)
                .body(new InputStreamResource(bis));

    }

    // Remito de Compra (Ingresado)
    @PostMapping("/saveRemitodeCompra")
    public ResponseEntity<FacturasCompra> saveRemitodeCompra(@RequestBody FacturasCompra newReg) {

        // Calcular Montos;
        repo.calcularMontos(newReg);

        // Setar Estado
        EstadoStock estado = repoEstado.findByDescripcion("INGRESADA");
        // The incoming detail lines are order lines. actualizarOrdenDeCompra saves them, closes
        // fully received orders and returns new remito lines built from them. saveAll persists
        // those lines, and they replace the request's detail before the header is saved.
        newReg.setEstadoStock(estado);

        // Save o Update Detalle del Remito
        newReg.setFacturaDetalle(
                facturasDetalleRepository.saveAll(repo.actualizarOrdenDeCompra(newReg, estado)));

        // Save Factura Compra
        newReg = repo.save(newReg);

        // Verificar que el stock exista
        repostock.verificarStockRemitoCompra(newReg);

        // The saved instance from repo.save is returned, so the client receives the generated ids.
        return new ResponseEntity<FacturasCompra>(newReg, HttpStatus.OK);

    }

    @PostMapping("/validarRecepcion")
    protected ResponseEntity<Boolean> validarRecepcion(@RequestBody FacturasCompra newReg) {
        Boolean valida;
        System.out.println("id factura: " + newReg.getIdfacturascompras());
        System.out.println("id estado: " + newReg.getEstadoStock().getIdestadostock());
        System.out.println("descripcion estado: " + newReg.getEstadoStock().getDescripcion());
        // The check passes when a stock record exists for this document id and its state
        // description, and fails (false) when the lookup returns null.
        Stock found = repostock.getStockEstatus(newReg.getIdfacturascompras(), newReg.getEstadoStock().getDescripcion());
        System.out.println(found);
        valida = found != null;
        return new ResponseEntity<Boolean>(valida, HttpStatus.OK);
    }

    // Factura de Compra (Facturada)
    @PostMapping("/saveFacturadeCompra")
    public ResponseEntity<FacturasCompra> saveFacturadeCompra(@RequestBody FacturasCompra newReg) {

        // Calcular Montos;
        repo.calcularMontos(newReg);

        // Setar Estado
        EstadoStock estado = repoEstado.findByDescripcion("FACTURADA");
        // Because the type is "Factura de Compra", calcularMontos has already replaced the total
        // with a non-zero ajustetotalrecibido, if one was sent. The detail is then saved as
        // received, unlike the remito flow, which builds new lines.
        newReg.setEstadoStock(estado);

        // Save o Update Detalle de la Factura
        newReg.setFacturaDetalle(facturasDetalleRepository.saveAll(newReg.getFacturaDetalle()));

        // Save Factura Compra
        repo.save(newReg);

        // Verificar que el stock exista
        repostock.verificarStockFacturaCompra(newReg);

        // Guardar en cuenta corriente
        detctacterepository.crearDetCtaCteProveedores(newReg);

        // The response is the request object after calcularMontos and the setters ran on it, not
        // the instance returned by repo.save.
        return new ResponseEntity<FacturasCompra>(newReg, HttpStatus.OK);

    }

    // Rollback de factura alta
    @PostMapping("/reversar")
    public ResponseEntity<FacturasCompra> reversar(@RequestBody FacturasCompra newReg) {
        // Si es una factura, primero se borra su detalle en la cuenta corriente del proveedor
        if (detctacterepository.findByFacturacompra(newReg.getIdfacturascompras()) != null)
            detctacterepository.borrarDetalleAsociadoProveedor(newReg);
        // Any current-account detail is deleted first, so no entry is left referring to the
        // removed document. Orders and remitos with no entry go straight to the delete.
        repo.delete(newReg);
        return new ResponseEntity<FacturasCompra>(newReg, HttpStatus.OK);
    }

}
