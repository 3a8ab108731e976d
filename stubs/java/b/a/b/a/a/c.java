// Stand-in for the obfuscated httpmime b.a.b.a.a.c: the multipart mode (httpmime's HttpMultipartMode)
// taken by the b.a.b.a.a.f constructors. Hands on to the served httpmime 4.5.
package b.a.b.a.a;

import org.apache.http.entity.mime.HttpMultipartMode;

public enum c {
    STRICT(HttpMultipartMode.STRICT),
    BROWSER_COMPATIBLE(HttpMultipartMode.BROWSER_COMPATIBLE),
    RFC6532(HttpMultipartMode.RFC6532);

    final HttpMultipartMode mode;

    c(HttpMultipartMode mode) {
        this.mode = mode;
    }
}
