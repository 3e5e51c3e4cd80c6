package converters

/**
 * The tags DAO's converter of tag values. The DAO writes and reads the values as JSON itself
 * (TagDaoImpl), so this only has to exist.
 */
class TagConverter
