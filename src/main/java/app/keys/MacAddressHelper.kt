/*
 * Reads a hardware address from the device's network interfaces and formats it as colon-separated
 * upper-case hex pairs. The two-argument form looks first at non-loopback interfaces whose name
 * contains "eth", then at those containing "wlan", and then gives way to the no-argument form.
 * That form takes the first interface by display name and otherwise falls back to a fixed string.
 */
package app.keys

import android.util.Log
import java.net.NetworkInterface
import java.util.Collections

object MacAddressHelper {

@JvmStatic
@JvmOverloads
fun getMacAddress(isFirstCall: Boolean, ifName: String = "eth"): String {
    Log.d("TAG","isFirstCall $isFirstCall")
    try {
        val list = Collections.list(NetworkInterface.getNetworkInterfaces())
        // Sorting by display name makes the choice stable: among several matches, the
        // alphabetically first one wins.
        val all = list.sortedBy {
            it.displayName
        }
        for (nif in all) {
            if (nif.isLoopback) continue
            if (!nif.name.contains(ifName,true)) continue

            // A matching interface with no readable hardware address is passed over.
            val macBytes = nif.hardwareAddress ?: continue

            val res1 = StringBuilder()
            for (b in macBytes) {
                // Formatter makes a negative byte unsigned, so -1 prints as "FF". Bytes 0x0A and
                // -1 give "0A:FF:" before the trailing colon is cut.
                res1.append(String.format("%02X:", b))
            }

            if (res1.isNotEmpty()) {
                res1.deleteCharAt(res1.length - 1)
            }
            Log.d("TAG",res1.toString())
            return res1.toString()
        }
    } catch (ex: Exception) {
        ex.printStackTrace()
    }

   // Reached when nothing matched or an exception was caught. The first pass retries with "wlan"
   // and isFirstCall false, and that second pass ends in the no-argument form.
   return if (isFirstCall) getMacAddress(false,"wlan") else getMacAddress()

}
@JvmStatic
fun getMacAddress(): String  {
    lateinit var myMap :  Map<String?, String>
    try {
        val list = Collections.list(NetworkInterface.getNetworkInterfaces())
        val all = list.sortedBy {
            it.displayName
        }
        if(all.size>0) {
            val macAddressBytes = all[0].hardwareAddress
            if (macAddressBytes != null) {
                print("MAC address   ${all[0].name}  is : ")
                val macAddressStr = StringBuilder()
                for (b in macAddressBytes) {
                    macAddressStr.append(String.format("%02X:", b))
                }
                if (macAddressStr.isNotEmpty()) {
                    macAddressStr.deleteCharAt(macAddressStr.length - 1)
                }
                println("TAG macAddressStr $macAddressStr")
                myMap = all.map { Pair(all[0].displayName, macAddressStr.toString()) }.toMap()
                println("TAG macAddressStr myMap ${myMap}")
                println("TAG macAddressStr myMap first  ${myMap.entries.first().value}")
            }
            // Throws when no MAC was read, which falls through to the default below
            return myMap.entries.first().value
        }
    } catch (ex: Exception) {
        ex.printStackTrace()
    }
    return "02:00:00:00:00:00"
}
}
