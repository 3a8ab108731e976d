// Stand-in for the obfuscated httpmime multipart entity b.a.b.a.a.f (httpmime's MultipartEntity),
// the base of com.alvoro.api.ProgressHttpEntity. Hands on to the served httpmime 4.5; writeTo
// declares no checked exception (ProgressHttpEntity calls it without one), so I/O errors come out
// unchecked.
package b.a.b.a.a;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.charset.Charset;

import org.apache.http.entity.mime.MultipartEntity;

@SuppressWarnings("deprecation")
public class f extends MultipartEntity {

    public f() {
        super();
    }

    public f(c mode) {
        super(mode.mode);
    }

    public f(c mode, String boundary, Charset charset) {
        super(mode.mode, boundary, charset);
    }

    @Override
    public void writeTo(OutputStream out) {
        try {
            super.writeTo(out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
