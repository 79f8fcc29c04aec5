// Part of the shop's server stand-in (see ShopServer.kt): the endpoints of the core area.
package server

internal fun ShopServer.coreRoutes() {
}
