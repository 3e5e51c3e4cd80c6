/*
 * Serves as an RxJava mapping step with two roles chosen by kind. Kind 1 takes a zip result of
 * font and response-body pairs, writes each body to a file in the shared files directory and then
 * emits the captured articles. Every other kind is an error fallback that emits the captured
 * articles in place of the throwable.
 */
package app.article;

import com.cysanix.bridge.core.domain.models.BridgeThemeFont;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import app.bridge.BridgeServices;
import kotlin.collections.ArraysKt;
import io.reactivex.functions.Function;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Pair;
import logging.ErrorLogger;
import okhttp3.ResponseBody;
import kotlin.io.CloseableKt;

/**
 * Kind 1 stores downloaded theme fonts; every other kind falls back to the given articles.
 */
public final class FontDownloader implements Function {
    public final int kind;
    /**
     * Returned by both branches, so when apply does not throw it emits this list whatever the
     * input was.
     */
    public final List articles;

    public FontDownloader(List list, int kind) {
        this.kind = kind;
        this.articles = list;
    }

    @Override
    public final Object apply(Object receiver) {
        try {
            switch (this.kind) {
                default: {
                    List list = this.articles;
                    Throwable throwable = (Throwable) receiver;
                    Intrinsics.checkNotNullParameter(list, "$articles");
                    Intrinsics.checkNotNullParameter(throwable, "it");
                    return list;
                }
                case 1: {
                    List list = this.articles;
                    // Each entry must be a Pair of BridgeThemeFont and ResponseBody; entries are
                    // written in array order and the first failure stops the rest.
                    Object[] objectArray = (Object[]) receiver;
                    Intrinsics.checkNotNullParameter(list, "$articles");
                    Intrinsics.checkNotNullParameter(objectArray, "it");
                    for (Object entry : ArraysKt.toList(objectArray)) {
                        Pair pair = (Pair) entry;
                        String fileName = ((BridgeThemeFont) pair.getFirst()).getName();
                        InputStream stream = ((ResponseBody) pair.getSecond()).byteStream();
                        Intrinsics.checkNotNullParameter(fileName, "fileName");
                        Intrinsics.checkNotNullParameter(stream, "stream");
                        BridgeServices instance = BridgeServices.INSTANCE;
                        // Throws if the files directory was never set, before any file is opened.
                        File filesDir = BridgeServices.filesDir;
                        if (filesDir == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("filesDir");
                            throw null;
                        }
                        String basePath = filesDir.getCanonicalPath();
                        // The trailing separator stops a sibling such as /data/files2 from passing
                        // a prefix test against /data/files.
                        String basePrefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
                        String path = new File(filesDir, fileName).getCanonicalPath();
                        // Canonical paths resolve .. segments and links, so a name like ../x.ttf
                        // ends outside the directory and is rejected before anything is written.
                        if (!path.startsWith(basePrefix)) {
                            throw new IOException("Invalid font file name: " + fileName);
                        }
                        // Overwrites any existing file of that name.
                        FileOutputStream fileOutputStream = new FileOutputStream(path);
                        try {
                            int count = 0;
                            // Copies the font byte by byte into the files directory.
                            while (true) {
                                int read = stream.read();
                                if (read == -1) {
                                    // Logs the byte count once, at the end of the stream.
                                    ErrorLogger.info("Downloaded " + count + " bytes");
                                    break;
                                }
                                count++;
                                fileOutputStream.write(read);
                            }
                        } catch (Throwable e) {
                            try {
                                throw e;
                            } finally {
                                CloseableKt.closeFinally(fileOutputStream, e);
                            }
                        }
                        // Reached only after a complete copy, and closes the file with no pending
                        // error.
                        CloseableKt.closeFinally(fileOutputStream, null);
                    }
                    return list;
                }
            }
        } catch (Throwable thrown) {
            // Rethrows the original throwable, including a checked IOException, so RxJava receives
            // it unchanged.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions from file I/O without wrapping them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
