package com.cysanix.bridge.core.domain.models

fun List<ContentBlock>.getContentBlocks(): List<ContentBlock> =
    filter { !it.isHero }

/**
 * Returns null if the first hero is not a HeroBlock instance.
 */
fun List<ContentBlock>.getHeroBlock(): ContentBlock.HeroBlock? =
    firstOrNull { it.isHero } as? ContentBlock.HeroBlock
