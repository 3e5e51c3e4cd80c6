package uk.co.tallevel.fli.palace.databinding

/** The match videos tab's binding: the news list layout (refresh layout, list, error text, generic state, anchor). */
typealias FragmentFenteToBinding = FragmentNewsBinding
