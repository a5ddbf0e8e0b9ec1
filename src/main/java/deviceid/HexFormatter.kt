/*
 * Formats a byte as two lowercase hex digits, e.g. -1 as ff.
 */
package deviceid

object HexFormatter : (Byte) -> String {
    override fun invoke(byteValue: Byte): String {
        return String.format("%02x", byteValue)
    }
}
