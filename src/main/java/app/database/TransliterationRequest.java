/*
 * Issues a GET for the transliteration URL built in DatabaseHelper and hands the body to the
 * listener as text. It overrides only the response parsing, so the body is always decoded as UTF-8
 * rather than by the charset that Volley's StringRequest would take from the Content-Type header.
 */
package app.database;

import android.util.Log;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;

import kotlin.jvm.internal.Intrinsics;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

public final class TransliterationRequest extends StringRequest {
    TransliterationRequest(String url, Response.Listener<String> listener,  Response.ErrorListener errorListener) {
        super(Request.Method.GET, url, listener, errorListener);
    }

    @Override // com.android.volley.toolbox.StringRequest
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        Intrinsics.checkNotNullParameter(response, "response");
        String strUTF8 = null;

        try {
            if (false) {
                throw (UnsupportedEncodingException) null;
            }
            // Decoding the raw bytes directly keeps non-Latin script intact even when the server
            // omits or misstates its charset.
            byte[] bArr = response.data;
            Intrinsics.checkNotNullExpressionValue(bArr, "response.data");
            Charset defaultCharset = Charset.forName("UTF-8");
            Intrinsics.checkNotNullExpressionValue(defaultCharset, "forName(\"UTF-8\")");
            strUTF8 = new String(bArr, defaultCharset);
            Log.d("SinhalaStatus strUTF8", Intrinsics.stringPlus(strUTF8, ""));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Cache headers are still parsed from the response, so Volley's cache applies its usual
        // rules to this request.
        Response<String> success = Response.success(strUTF8, HttpHeaderParser.parseCacheHeaders(response));
        Intrinsics.checkNotNullExpressionValue(success, "success(strUTF8, HttpHea\u2026seCacheHeaders(response))");
        return success;
    }
}
