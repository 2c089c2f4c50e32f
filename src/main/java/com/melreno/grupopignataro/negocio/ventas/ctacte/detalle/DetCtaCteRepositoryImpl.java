/*
 * Keeps current-account ledgers in step with invoices. Each operation finds the owner's Ctacte
 * through getByFiltro, keyed by supplier or client id plus an account type, and the two create
 * paths make and save a new account when none matches. It then writes or deletes the Detctacte row
 * linked to the invoice. The create paths reload the account's rows with findByCuenta and add the
 * new one. In every path totaldeuda is set from getSumaSaldosDetalle before the account is saved.
 * Purchases post to haber, sales post to debe, and sales credit notes post a negative haber, all
 * with a due date 30 days from now.
 */
package com.melreno.grupopignataro.negocio.ventas.ctacte.detalle;

import static com.melreno.grupopignataro.negocio.producto.proveedores.ProveedoresController.TIPO_CUENTA_PROVEEDOR;
import static com.melreno.grupopignataro.negocio.ventas.cliente.ClientesController.TIPO_CUENTA_CLIENTE;

import com.melreno.grupopignataro.negocio.compras.facturas.FacturasCompra;
import com.melreno.grupopignataro.negocio.ventas.ctacte.CtaCteRepository;
import com.melreno.grupopignataro.negocio.ventas.ctacte.Ctacte;
import com.melreno.grupopignataro.negocio.ventas.facturas.FacturasVenta;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

public class DetCtaCteRepositoryImpl {
    
    /**
     * Reads accounts by filter and saves them with their recomputed totals.
     */
    @Autowired
    private CtaCteRepository ctacterepo;

    @Autowired
    private DetCtaCteRepository detctacterepo;

    /**
     * Deletes the ledger row of a purchase invoice and recomputes the supplier account total. The
     * supplier account must already exist, or get(0) throws on the empty list.
     */
    public void borrarDetalleAsociadoProveedor(FacturasCompra factura)
    {
        HashMap<String, Object> data = new HashMap<>();
        // The account is looked up by the supplier's own id, paired with the supplier account type
        // below.
        data.put("idctacte", factura.getProveedor().getIdproveedores());
        data.put("tipocuenta", TIPO_CUENTA_PROVEEDOR);
        Ctacte cuenta = ctacterepo.getByFiltro(data).get(0);

        Detctacte detalles = detctacterepo.findByFacturacompra(factura.getIdfacturascompras());

        // An invoice with no ledger row still gets its account total recomputed.
        if(detalles != null){
            detctacterepo.delete(detalles);
        }
        cuenta.setTotaldeuda(cuenta.getSumaSaldosDetalle());
        ctacterepo.save(cuenta);
    }

    public void crearDetCtaCteProveedores(FacturasCompra factura)
    {
        HashMap<String, Object> data = new HashMap<>();
        data.put("idctacte", factura.getProveedor().getIdproveedores());
        data.put("tipocuenta", TIPO_CUENTA_PROVEEDOR);
        Ctacte cuenta = null;

        List<Ctacte> ctacteList = ctacterepo.getByFiltro(data);

        if(!ctacteList.isEmpty()){
            cuenta = ctacterepo.getByFiltro(data).get(0);
        }
        else {
            Ctacte nuevacuenta = new Ctacte(factura.getProveedor().getIdproveedores(), TIPO_CUENTA_PROVEEDOR,"");
           
            cuenta = ctacterepo.save(nuevacuenta);
        }

        Detctacte detalle = new Detctacte();
        detalle.setFechadetalle(new Date());
        // compareTo is used instead of equals so that a zero with any scale, such as 0.00, counts
        // as no adjustment. For example, with an adjustment of 0 and a total of 1000, haber and
        // saldo are both 1000. With an adjustment of 950, both are 950.
        if (factura.getAjustetotalrecibido().compareTo(new BigDecimal("0"))!=0) {
            detalle.setHaber(factura.getAjustetotalrecibido());
            detalle.setSaldo(factura.getAjustetotalrecibido());
        }
        else {
            detalle.setHaber(factura.getTotal());
            detalle.setSaldo(factura.getTotal());
        }

        // A purchase only credits the supplier account, so debe is explicitly zero.
        detalle.setDebe(new BigDecimal(0));
        detalle.setFacturacompra(factura);

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        // Adding to DAY_OF_YEAR rolls into the next month or year as needed, so late-December
        // invoices fall due in January.
        calendar.add(Calendar.DAY_OF_YEAR, 30);
        detalle.setFechavto(calendar.getTime());

        detalle.setTipomov("FC");
        // The text is the voucher type's description, a space, then the invoice number.
        detalle.setDescripcion(factura.getTiposComprobante().getDescripcion() + " " + factura.getNumerofactura());

        detctacterepo.save(detalle);

        // The account's row list is replaced by the rows stored under its id and type, and the new
        // row is appended before the total is taken from that list.
        cuenta.setDetctacte(detctacterepo.findByCuenta(cuenta.getIdctacte(), cuenta.getTipocuenta()));
        cuenta.getDetctacte().add(detalle);
        cuenta.setTotaldeuda(cuenta.getSumaSaldosDetalle());
        ctacterepo.save(cuenta);
    }

    public void crearDetCtaCteCliente(FacturasVenta factura) {
        // A sales invoice saved again reuses its existing row, and only its dates are refreshed in
        // that case.
        Detctacte detalle = detctacterepo.findByFacturaVenta(factura.getIdfacturasventas());

        if (detalle != null) {
            detalle.setFechadetalle(new Date());
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date());
            calendar.add(Calendar.DAY_OF_YEAR, 30);
            detalle.setFechavto(calendar.getTime());
        }
        else
        {
            detalle = new Detctacte();
            detalle.setFechadetalle(new Date());
            detalle.setFacturaventa(factura);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date());
            calendar.add(Calendar.DAY_OF_YEAR, 30);
            detalle.setFechavto(calendar.getTime());
            // The match on "Credito" is case-sensitive and decides the movement code only for new
            // rows.
            if (factura.getTipo_comprobante().getDescripcion().contains("Credito")) {
                detalle.setTipomov("NC");
            } else {
                detalle.setTipomov("FC");
            }
            detalle.setDescripcion(factura.getTipo_comprobante().getDescripcion() + " " + factura.getNumero_factura());
        }

        // Amounts are rewritten for both new and reused rows. For a credit note of 500, haber and
        // saldo become -500. For a normal invoice of 500, debe and saldo become 500.
        if (factura.getTipo_comprobante().getDescripcion().contains("Credito")) {
            detalle.setHaber(factura.getImporte_total().multiply(new BigDecimal(-1)));
            detalle.setSaldo(factura.getImporte_total().multiply(new BigDecimal(-1)));
        } else {
            detalle.setDebe(factura.getImporte_total());
            detalle.setSaldo(factura.getImporte_total());
        }
        detctacterepo.save(detalle);

        HashMap<String, Object> data = new HashMap<>();
        data.put("idctacte", factura.getCliente().getIdclientes());
        data.put("tipocuenta", TIPO_CUENTA_CLIENTE);

        // The client account is resolved only after the row is saved, and is created when
        // getByFiltro returns an empty list.
        Ctacte cuenta = null;
        List<Ctacte> ctacteList = ctacterepo.getByFiltro(data);

        if(!ctacteList.isEmpty()){
            cuenta = ctacterepo.getByFiltro(data).get(0);
        }
        else {
            Ctacte nuevacuenta = new Ctacte(factura.getCliente().getIdclientes(), TIPO_CUENTA_CLIENTE,"");
           
            cuenta = ctacterepo.save(nuevacuenta);
        }

        cuenta.setDetctacte(detctacterepo.findByCuenta(cuenta.getIdctacte(), cuenta.getTipocuenta()));
        // A row already linked to the account, as when the invoice is saved again, is reloaded
        // with the rest and is not appended twice.
        if (!cuenta.getDetctacte().contains(detalle)) {
            cuenta.getDetctacte().add(detalle);
        }
        cuenta.setTotaldeuda(cuenta.getSumaSaldosDetalle());
        ctacterepo.save(cuenta);
    }
}
