/*
 * Holds invoices in memory by id and registers one save route that updates the caller's own
 * invoice or creates a new one, after checking the type, the title and, for companies, the tax
 * number.
 */
package shop;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The stand-in's invoices part: the invoices members fill in (1 = personal, 2 = company with its
 * tax number), kept by id for the orders they are attached to, with POST /invoice/saveOrUpdate.
 */
public class Invoices {

    public static class Invoice {
        public int id;
        public ShopServer.Member member;
        public int invoiceType;
        public String invoiceTitle;
        public String invoiceMailbox;
        public String invoiceMobile;
        public String unitTaxBumber;
    }

    /** Every invoice by its id. */
    public final Map<Integer, Invoice> byId = new LinkedHashMap<>();

    public Invoices(ShopServer server) {
        server.route("POST", "/invoice/saveOrUpdate", req -> {
            if (req.member == null) {
                return ShopServer.unauthorized();
            }
            Invoice invoice = byId.get(req.intParam("id", 0));
            if (invoice == null || invoice.member != req.member) {
                invoice = new Invoice();
                invoice.member = req.member;
            }
            int type = req.intParam("invoiceType", 0);
            String title = req.param("invoiceTitle");
            String taxNumber = req.param("unitTaxBumber");
            if (type != 1 && type != 2) {
                return ShopServer.fail("500", "发票类型不正确");
            }
            if (title == null || title.trim().isEmpty()) {
                return ShopServer.fail("500", "请输入发票抬头");
            }
            if (type == 2 && (taxNumber == null || taxNumber.trim().isEmpty())) {
                return ShopServer.fail("500", "请输入税号");
            }
            invoice.invoiceType = type;
            invoice.invoiceTitle = title;
            invoice.invoiceMailbox = req.param("invoiceMailbox");
            invoice.invoiceMobile = req.param("invoiceMobile");
            invoice.unitTaxBumber = type == 2 ? taxNumber : null;
            if (invoice.id == 0) {
                invoice.id = byId.size() + 1;
                byId.put(invoice.id, invoice);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("id", String.valueOf(invoice.id));
            data.put("invoiceType", invoice.invoiceType);
            return ShopServer.ok(data);
        });
    }
}
