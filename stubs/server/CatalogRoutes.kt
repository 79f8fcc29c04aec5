// Part of the shop's server stand-in (see ShopServer.kt): the endpoints of the catalog area.
package server

internal fun ShopServer.catalogRoutes() {
}
