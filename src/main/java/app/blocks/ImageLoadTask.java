/*
 * Loads a remote image into an image view at a width matched to that view. run() reads the view's
 * current width and appends width and webp format query parameters to the URL. It then shows the
 * optional progress bar and the placeholder, and hands the image loader a request that carries
 * placeholder and error drawables plus success and error callbacks. Every input is captured at
 * construction; only the width is read when run() executes.
 */
package app.blocks;

import android.widget.ImageView;
import android.widget.ProgressBar;

import app.bridge.ui.ColorParser;
import app.imageloader.ImageLoaderBuilder;
import app.imageloader.ImageLoaderKt;
import app.imageloader.ImageSource;
import app.imageloader.ImageTarget;
import app.util2.ViewVisibility;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import uk.co.tallevel.fli.palace.R;

public final class ImageLoadTask implements Runnable {
    public final ImageView targetView;
    public final boolean animate;
    public final Function1 onSuccess;
    public final Function0 onError;
    public final ProgressBar progressBar;
    public final ImageView imageView;
    public final String url;

    public ImageLoadTask(String url, ImageView imageView, ProgressBar progressBar, ImageView targetView, boolean animate, Function1 onSuccess, Function0 onError) {
        this.url = url;
        this.imageView = imageView;
        this.progressBar = progressBar;
        this.targetView = targetView;
        this.animate = animate;
        this.onSuccess = onSuccess;
        this.onError = onError;
    }

    @Override
    public final void run() {
        String imageUrl = this.url;
        ImageView this_with = this.imageView;
        ProgressBar pb = this.progressBar;
        ImageView imageView = this.targetView;
        boolean animate = this.animate;
        Function1 onSuccess = this.onSuccess;
        Function0 onError = this.onError;
        // Fails fast if the URL, the sized view or the target view is null; progressBar and the
        // two callbacks are not checked.
        Intrinsics.checkNotNullParameter(imageUrl, "$imageUrl");
        Intrinsics.checkNotNullParameter(this_with, "$this_with");
        Intrinsics.checkNotNullParameter(imageView, "$imageView");
        // Read at run time, so running before layout gives 0 and the URL asks for width=0.
        int width = this_with.getWidth();
        Function2<String, String, Unit> handler = ColorParser.INSTANCE.getValueChangedHandler();
        Intrinsics.checkNotNullParameter(imageUrl, "<this>");
        // Picks the separator. With "/img/a.jpg" and a width of 320 the result is
        // "/img/a.jpg?width=320&format=webp"; with "/img/a.jpg?v=2" it becomes
        // "/img/a.jpg?v=2&width=320&format=webp".
        boolean contains = imageUrl.contains("?");
        StringBuilder builder = new StringBuilder(imageUrl);
        if (contains) {
            builder.append("&");
        } else {
            builder.append("?");
        }
        builder.append("width=");
        builder.append(width);
        builder.append("&");
        builder.append("format=webp");
        String sizedUrl = builder.toString();
        if (pb != null) {
            ViewVisibility.setVisible(pb, true, false);
        }
        // Shows the placeholder at once, before the request starts.
        this_with.setImageResource(R.drawable.bridge_image_block_placeholder);
        ImageLoaderBuilder imageLoaderBuilder = new ImageLoaderBuilder(new ImageSource.URL(sizedUrl), new ImageTarget.View(this_with), new ImageSource.ResourceSource.Resource(R.drawable.bridge_image_block_placeholder), new ImageSource.ResourceSource.Resource(R.drawable.bridge_image_block_error), new ImageLoadSuccess(pb, imageView, animate, onSuccess), new ImageLoadError(pb, imageView, onError), true);
        // The success and error callbacks hold the progress bar and target view, so they can
        // update both when the load ends.
        ImageLoaderKt.loadRequest(imageView, imageLoaderBuilder);
    }
}
