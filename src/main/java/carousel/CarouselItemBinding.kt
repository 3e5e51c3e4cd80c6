package carousel

/** The carousel card's binding as the featured-article row imports it (stands for app.carousel.CarouselItemBinding). */
typealias CarouselItemBinding = app.carousel.CarouselItemBinding
