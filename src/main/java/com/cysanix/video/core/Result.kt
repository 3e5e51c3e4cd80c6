package com.cysanix.video.core

/**
 * What a collection request produced; callers cast data to the type they asked for (a VideoCollectionResult).
 */
class Result(val data: Any?)
