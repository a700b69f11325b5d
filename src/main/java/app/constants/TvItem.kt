package app.constants

/**
 * A live channel as an item of the TV channel list (garratix.tv.data.tv.models.IpTvDto), beside
 * AllItemsFilter. Declared here because ItemBase is sealed: its direct subclasses sit in this package.
 */
abstract class TvItem : ItemBase()
