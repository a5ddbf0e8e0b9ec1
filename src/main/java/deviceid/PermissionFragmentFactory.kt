package deviceid

object PermissionFragmentFactory {
    fun create(): PermissionFragment = PermissionFragment()
}
