/*
 * Custom repository fragment with three jobs. getByFiltro turns a key map into a Criteria query.
 * calcularMontos fills the line and header amounts from each article's unit values.
 * actualizarOrdenDeCompra saves received order lines, builds the matching remito lines, and has
 * verificarOrdenDeCompraIngresada move orders with nothing left to receive into the given state.
 * It reads and saves orders through FacturasCompraRepository, which is the interface it
 * implements.
 */
package com.melreno.grupopignataro.negocio.compras.facturas;

import com.melreno.grupopignataro.negocio.compras.facturas.detalle.FacturasDetalleCompra;
import com.melreno.grupopignataro.negocio.compras.facturas.detalle.FacturasDetalleRepository;
import com.melreno.grupopignataro.referenciales.estadostock.EstadoStock;
import com.melreno.grupopignataro.referenciales.estadostock.EstadoStockRepository;

import jakarta.persistence.EntityManager;
import jakarta.persistence.PersistenceContext;
import jakarta.persistence.criteria.CriteriaBuilder;
import jakarta.persistence.criteria.CriteriaQuery;
import jakarta.persistence.criteria.Order;
import jakarta.persistence.criteria.Predicate;
import jakarta.persistence.criteria.Root;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;

public class FacturasCompraRepositoryImpl {

    @Autowired
    private EstadoStockRepository repoEstado;

    @Autowired
    private FacturasDetalleRepository repoFacturasDetalle;

    @Autowired
    private FacturasCompraRepository repoFacturas;

    @PersistenceContext
    private EntityManager entityManager;

    /**
     * Unknown keys are skipped and an empty map yields every record. The filters present are
     * combined with AND, and results are sorted by id in descending order.
     */
    public List<FacturasCompra> getByFiltro(HashMap<String, Object> conditions) {

        CriteriaBuilder cb = entityManager.getCriteriaBuilder();
        CriteriaQuery<FacturasCompra> query = cb.createQuery(FacturasCompra.class);
        Root<FacturasCompra> root = query.from(FacturasCompra.class);

        List<Predicate> predicates = new ArrayList<Predicate>();
        conditions.forEach((field, value) -> {
            switch (field) {
                case "numeroFactura":
                    // This is a substring match, so "0012" matches any numerofactura that contains
                    // it anywhere.
                    predicates.add(cb.like(root.get("numerofactura"), "%" + (String) value + "%"));
                    break;
                case "idproveedores":
                    predicates.add(cb.equal(root.get("proveedor").get("idproveedores"), (Integer) value));
                    break;
                case "idtiposComprobante":
                    predicates.add(cb.equal(root.get("tiposComprobante").get("idtipos_comprobante"),
                            (Integer) value));
                    break;
                case "fechaFacturaDesde":
                    // Both date bounds are inclusive, and either can be given alone for an
                    // open-ended range.
                    predicates.add(cb.greaterThanOrEqualTo(root.get("fechafactura"), (Date) value));
                    break;
                case "fechaFacturaHasta":
                    predicates.add(cb.lessThanOrEqualTo(root.get("fechafactura"), (Date) value));
                    break;
                case "estado":
                    // The state is matched by its description text, for example "PENDIENTE", not
                    // by its id.
                    predicates.add(cb.equal(root.get("estadoStock").get("descripcion"), (String) value));
                    break;
                default:
                    break;
            }
        });

        // An empty predicate array leaves the query unrestricted.
        query.select(root).where(predicates.toArray(new Predicate[predicates.size()]))
                .orderBy(new Order[] { cb.desc(root.get("idfacturascompras")) });

        return entityManager.createQuery(query).getResultList();
    }

    // Pasa al estado indicado las ordenes de compra sin cantidades pendientes de recibir
    public void verificarOrdenDeCompraIngresada(HashMap<Integer, Integer> ordenesDeCompra, EstadoStock estado) {
        // Keys and values are the same order id, and the map only serves to remove duplicates.
        for (Integer key : ordenesDeCompra.keySet()) {
            Integer value = ordenesDeCompra.get(key);
            // Optional.get throws if an order id from the detail lines no longer exists.
            Optional<FacturasCompra> facturaCompra = repoFacturas.findById(value);
            BigDecimal resto = new BigDecimal(0);
            for (FacturasDetalleCompra fdetCompra : facturaCompra.get().getFacturaDetalle()) {
                System.out.println("Verificando cambio de estado a Ingresada");
                System.out.println("Cantidad : " + fdetCompra.getCantidad());
                System.out.println("Cantidad Recibida : " + fdetCompra.getCantidadrecibida());
                // resto is the total still to receive across all lines. Lines of 10/10 and 5/3
                // give 0 + 2 = 2.
                resto = resto.add(fdetCompra.getCantidad().subtract(fdetCompra.getCantidadrecibida()));
            }
            // Only a positive resto skips the order. Zero, or a negative value when more was
            // received than ordered, moves it to the new state, so the 10/10, 5/3 example stays
            // unchanged.
            if (resto.compareTo(new BigDecimal(0)) != -1 && resto.compareTo(new BigDecimal(0)) != 0) {
                continue;
            }
            facturaCompra.get().setEstadoStock(estado);
            repoFacturas.save(facturaCompra.get());
        }
    }

    // Guarda el detalle de las ordenes de compra y arma el detalle del remito
    public List<FacturasDetalleCompra> actualizarOrdenDeCompra(FacturasCompra newReg, EstadoStock estado) {
        // Each incoming line belongs to an order, and getIdfacturascompras gives that order's id.
        List<FacturasDetalleCompra> detalleRemito = new ArrayList<FacturasDetalleCompra>();
        HashMap<Integer, Integer> ordenesDeCompra = new HashMap<Integer, Integer>();
        for (FacturasDetalleCompra fdet : newReg.getFacturaDetalle()) {
            repoFacturasDetalle.save(fdet);
            ordenesDeCompra.put(fdet.getIdfacturascompras(), fdet.getIdfacturascompras());
            detalleRemito.add(fdet.createDetalleRemito(estado));
        }
        // The check runs only after every line has been saved, so it reads the quantities this
        // remito just stored.
        verificarOrdenDeCompraIngresada(ordenesDeCompra, estado);
        return detalleRemito;
    }

    /**
     * Totals are reset to zero first so that a repeated call does not add onto earlier amounts. An
     * empty detail list leaves them all at zero.
     */
    public void calcularMontos(FacturasCompra newReg) {
        BigDecimal cantaux = new BigDecimal(0);
        newReg.setTotalNeto(new BigDecimal(0));
        newReg.setTotalIva(new BigDecimal(0));
        newReg.setTotalIibb(new BigDecimal(0));
        newReg.setTotalPercIva(new BigDecimal(0));
        newReg.setTotal(new BigDecimal(0));
        for (FacturasDetalleCompra fdet : newReg.getFacturaDetalle()) {
            cantaux = fdet.determinarCantidad();
            // The comprobante description decides each line's state. Types other than these two
            // leave line states untouched.
            if (newReg.getTiposComprobante().getDescripcion().equals("Orden de Compra")) {
                EstadoStock estado = repoEstado.findByDescripcion("PENDIENTE");
                fdet.setEstadoStock(estado);
            }
            if (newReg.getTiposComprobante().getDescripcion().equals("Remito de Compra")) {
                EstadoStock estado = repoEstado.findByDescripcion("INGRESADA");
                fdet.setEstadoStock(estado);
            }
            // Each amount is the quantity times the article's per-unit value, and a null tax value
            // counts as zero. With quantity 3, costoNeto 100, IVA 21, IIBB null and perception
            // 1.5, the line gives 300, 63, 0 and 4.5, for a total of 367.5.
            fdet.setTotalNeto(cantaux.multiply(fdet.getArticulo().getCostoNeto()));
            fdet.setTotalIva(cantaux.multiply(fdet.getArticulo().getValor_iva_compra() == null ? new BigDecimal(0)
                    : fdet.getArticulo().getValor_iva_compra()));
            fdet.setTotalIibb(cantaux.multiply(fdet.getArticulo().getValor_iibb_compra() == null ? new BigDecimal(0)
                    : fdet.getArticulo().getValor_iibb_compra()));
            fdet.setTotalPercIva(cantaux.multiply(fdet.getArticulo().getValor_perc_iva() == null ? new BigDecimal(0)
                    : fdet.getArticulo().getValor_perc_iva()));
            fdet.setTotal(fdet.getTotalNeto()
                    .add(fdet.getTotalIva().add(fdet.getTotalIibb().add(fdet.getTotalPercIva()))));
            newReg.setTotalNeto(newReg.getTotalNeto().add(fdet.getTotalNeto()));
            newReg.setTotalIva(newReg.getTotalIva().add(fdet.getTotalIva()));
            newReg.setTotalIibb(newReg.getTotalIibb().add(fdet.getTotalIibb()));
            newReg.setTotalPercIva(newReg.getTotalPercIva().add(fdet.getTotalPercIva()));
            // The header total is rebuilt from the running sums on each pass, so after the loop it
            // equals their sum.
            newReg.setTotal(newReg.getTotalNeto()
                    .add(newReg.getTotalIva().add(newReg.getTotalIibb().add(newReg.getTotalPercIva()))));
        }
        // Sin ajuste cuenta como cero. En facturas, un ajuste distinto de cero reemplaza el total calculado
        if (newReg.getAjustetotalrecibido() == null)
            newReg.setAjustetotalrecibido(new BigDecimal(0));
        // The override applies only to invoices. For example, an ajuste of 1000 sets the total to
        // 1000 while the neto and tax subtotals keep their computed values.
        if (newReg.getTiposComprobante().getDescripcion().equals("Factura de Compra")
                && newReg.getAjustetotalrecibido().compareTo(new BigDecimal(0)) != 0) {
            newReg.setTotal(newReg.getAjustetotalrecibido());
        }
    }

}
