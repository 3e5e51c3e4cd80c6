/*
 * Describes one image load. Placeholder and error images default to none, callbacks default to
 * no-ops and fade-in defaults to on.
 */
package app.imageloader

data class ImageLoaderBuilder(
    val model: ImageSource,
    val target: ImageTarget,
    val placeholderImage: ImageSource.ResourceSource = ImageSource.ResourceSource.NoPlaceholder.none,
    val errorImage: ImageSource.ResourceSource = ImageSource.ResourceSource.NoPlaceholder.none,
    val onImageLoaded: () -> Unit = {},
    val onImageError: () -> Unit = {},
    val fadeInAnimation: Boolean = true
)
