package converters

import com.google.gson.reflect.TypeToken

/**
 * A stored tag value's type for Gson: any JSON value (true, 2.0, "text", …).
 */
class TagValueTypeToken : TypeToken<Any>()
