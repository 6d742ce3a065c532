// Stand-in for the platform's web pages: small HTML test pages for the captcha window, the QR-code
// pay page, the policy page, the terms page (also the login screen's user/aggreement) and an FN
// JS-bridge page. Each page calls the Java side the way the real pages do: window.fnsdk.invoke(json)
// and the bridge's URL with the JSON, with _api_ / _id_ in the JSON, and takes the replies in
// onCallbackFNSDK. Register with WebRoutes.register(server).
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

import com.lanvelor.common.fromfn.web.base.fnjs.FNJSLib;

import static stubserver.FunctionRoutes.html;

public final class WebRoutes {

    /** QR-code pay orders are numbered per server run. */
    static final AtomicLong QR_ORDER_IDS = new AtomicLong(100000);
    private static final SecureRandom RANDOM = new SecureRandom();

    private WebRoutes() {
    }

    public static void register(HttpServer server) {
        server.createContext("/web/", WebRoutes::page);
        server.createContext("/user/aggreement", WebRoutes::page);
    }

    /** The bridge's URL up to the JSON: the code's own encoded scheme and parameter name, through FNJSLib.dd. */
    static final String BRIDGE_URL = FNJSLib.dd("Zm53ZWI6Ly8=") + "invoke?" + FNJSLib.dd("ZGF0YQ==") + "=";

    /** The bridge helpers every page shares. */
    private static final String BRIDGE_JS = "<script>"
            + "var seq=0,bridgeUrl='" + BRIDGE_URL + "';"
            + "function fnCall(api,p){p=p||{};p._api_=api;p._id_=String(++seq);var s=JSON.stringify(p);"
            + "if(window.fnsdk&&window.fnsdk.invoke){window.fnsdk.invoke(s);}"
            + "else{location.href=bridgeUrl+encodeURIComponent(s);}}"
            + "function fnUrl(api,p){p=p||{};p._api_=api;p._id_=String(++seq);"
            + "location.href=bridgeUrl+encodeURIComponent(JSON.stringify(p));}"
            + "function onCallbackFNSDK(r){var o=document.getElementById('out');"
            + "if(o){o.textContent+=JSON.stringify(r)+'\\n';}}"
            + "function q(k){var m=new RegExp('[?&]'+k+'=([^&]*)').exec(location.search);"
            + "return m?decodeURIComponent(m[1]):'';}"
            + "</script>";

    static void page(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String html;
            if (path.equals("/web/captcha.html")) {
                html = captcha();
            } else if (path.equals("/web/qrcode.html")) {
                html = qrcode();
            } else if (path.equals("/web/policy.html")) {
                html = policy();
            } else if (path.equals("/web/policy_terms.html") || path.equals("/user/aggreement")) {
                html = policyTerms();
            } else if (path.equals("/web/jsbridge.html")) {
                html = jsBridge();
            } else {
                html(ex, 404, "not found");
                return;
            }
            html(ex, 200, html);
        } finally {
            ex.close();
        }
    }

    /**
     * The captcha: a 4-digit code made for this request; typing it verifies (verify true with a
     * fresh token and validate), anything else fails; the page reports ready/open on load and close
     * on its close button.
     */
    static String captcha() {
        String code = String.valueOf(1000 + RANDOM.nextInt(9000));
        String token = UUID.randomUUID().toString().replace("-", "");
        return "<html><head><meta name='viewport' content='width=device-width'>" + BRIDGE_JS + "</head><body>"
                + "<p>Type the code: <b id='code'>" + code + "</b></p>"
                + "<input id='answer' size='6'> <button onclick='check()'>Verify</button> "
                + "<button onclick=\"fnCall('innerCaptchaOnClose')\">Close</button>"
                + "<pre id='out'></pre>"
                + "<script>var tries=0;"
                + "function check(){tries++;var ok=document.getElementById('answer').value==='" + code + "';"
                + "if(ok){fnCall('innerCaptchaOnVerify',{verify:true,code:0,token:'" + token + "',"
                + "validate:'v" + code + "',verifyTimes:tries});}"
                + "else{fnCall('innerCaptchaOnVerify',{verify:false,code:1,token:'',validate:'',verifyTimes:tries});}}"
                + "fnCall('innerCaptchaOnReady');fnCall('innerCaptchaOnOpen');"
                + "</script></body></html>";
    }

    /**
     * The QR-code pay page: a new order number per request, reported with qrcodePayCreateOrder on
     * load (ext from the page URL's ext parameter); Paid / Failed report qrcodePayResult with state 1 /
     * 0; Close reports qrcodePayClose.
     */
    static String qrcode() {
        long orderId = QR_ORDER_IDS.incrementAndGet();
        return "<html><head><meta name='viewport' content='width=device-width'>" + BRIDGE_JS + "</head><body>"
                + "<p>Scan to pay, order <b>" + orderId + "</b></p>"
                + "<button onclick='result(1)'>Paid</button> <button onclick='result(0)'>Failed</button> "
                + "<button onclick=\"fnCall('qrcodePayClose',{syOrderId:oid,ext:q('ext')})\">Close</button>"
                + "<pre id='out'></pre>"
                + "<script>var oid='" + orderId + "';"
                + "function result(s){fnCall('qrcodePayResult',{syOrderId:oid,ext:q('ext'),state:s});}"
                + "fnCall('qrcodePayCreateOrder',{syOrderId:oid,ext:q('ext')});"
                + "</script></body></html>";
    }

    /** The policy page, with a link to a second page so back and forward have somewhere to go. */
    static String policy() {
        return "<html><head><meta name='viewport' content='width=device-width'></head><body>"
                + "<h3>Privacy policy</h3><p>What the game keeps and why.</p>"
                + "<a href='/web/policy_terms.html'>Terms of service</a>"
                + "</body></html>";
    }

    static String policyTerms() {
        return "<html><head><meta name='viewport' content='width=device-width'></head><body>"
                + "<h3>Terms of service</h3><p>The rules of the game.</p>"
                + "<a href='/web/policy.html'>Privacy policy</a>"
                + "</body></html>";
    }

    /**
     * The FN JS-bridge page: asks isSupport / isSupports through window.fnsdk and the global
     * handlers (hasClasses, hasFiles, getPermissions), one of them through the bridge's URL, and
     * lists the replies.
     */
    static String jsBridge() {
        return "<html><head><meta name='viewport' content='width=device-width'>" + BRIDGE_JS + "</head><body>"
                + "<h3>FN JS bridge</h3><pre id='out'></pre>"
                + "<script>"
                + "fnCall('isSupport',{api:'hasClasses'});"
                + "fnCall('isSupports',{api:'hasClasses,hasFiles,getPermissions,noSuchApi'});"
                + "fnCall('getPermissions');"
                + "fnCall('hasFiles',{manifest:'AndroidManifest.xml'});"
                + "fnUrl('hasClasses',{activity:'android.app.Activity',none:'no.such.Clazz'});"
                + "</script></body></html>";
    }
}
