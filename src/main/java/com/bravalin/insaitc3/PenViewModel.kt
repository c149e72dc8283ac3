/*
 * Finds the pen with a Bluetooth LE scan, opens a GATT connection to it and turns its
 * characteristics into LiveData updates. A scan reports the first matching device to scanUpdated.
 * connectDevice or registerListener hands that device to the companion's connect, whose callback
 * discovers services, queues a firmware read and then publishes the device as MyApp.penDevice with
 * Success. Reads and notification setups share one queue, advanced from GATT callbacks, and each
 * value or state change is sent to every view model in listeners. configure must run before
 * startScan, and the notify methods act only once services are discovered.
 */
package com.bravalin.insaitc3

import android.Manifest
import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanResult
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.ParcelUuid
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import com.bravalin.insaitlib.ble.BleUuid
import com.bravalin.insaitlib.ble.dic.BleConnectState
import com.bravalin.insaitlib.ble.dic.ScanErrorState
import com.bravalin.insaitlib.ble.model.BatteryInfo
import com.bravalin.insaitlib.ble.model.ScanBleDevice
import com.bravalin.insaitlib.ui.base.BaseViewModel
import java.util.UUID
import java.util.concurrent.CopyOnWriteArraySet

/**
 * The pen has one GATT connection per process, shared by every started PenViewModel: the recording
 * screen follows the pen that Settings connected, and all of them hear its state, battery and
 * button.
 */
@Suppress("DEPRECATION", "OVERRIDE_DEPRECATION")
open class PenViewModel(app: Application) : BaseViewModel(app) {
    val scanUpdated = MutableLiveData<ScanBleDevice>()
    val scanErrorUpdated = MutableLiveData<ScanErrorState>()
    val connectStateUpdated = MutableLiveData<BleConnectState>()
    val batteryStateUpdated = MutableLiveData<BatteryInfo>()

    // The time (ms) of each pen button press.
    val timeListUpdated = MutableLiveData<Long>()

    /**
     * Null until configure runs; startScan then reports BleClose.
     */
    private var adapter: BluetoothAdapter? = null
    /**
     * Set only while a scan runs: it drops results that arrive after stopScan and keeps stopScan
     * from stopping the scanner twice.
     */
    private var scanning = false
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Fires SCAN_TIMEOUT (10 s) after startScan unless a match or stopScan removes it first.
     */
    private val scanTimeout = Runnable {
        stopScan()
        scanErrorUpdated.postValue(ScanErrorState.Timeout)
    }

    private val scanCallback = object : ScanCallback() {
        override fun onScanResult(callbackType: Int, result: ScanResult) {
            val record = result.scanRecord
            // Prefers the advertised name, then the device's own, then an empty string so the
            // prefix check still runs.
            val name = record?.deviceName ?: result.device.name ?: ""
            if (scanning && (name.startsWith(BleUuid.PEN_NAME_PREFIX) ||
                        record?.serviceUuids?.contains(ParcelUuid(BleUuid.PEN_SERVICE)) == true)
            ) {
                stopScan()
                scanUpdated.postValue(ScanBleDevice(result.device, name))
            }
        }
    }

    private val stateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Only the adapter turning off matters, and it ends the shared connection for every
            // listener, not just this one.
            if (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1) == BluetoothAdapter.STATE_OFF) {
                disconnect()
            }
        }
    }

    fun configure(activity: FragmentActivity) {
        adapter = (activity.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager)?.adapter
    }

    // From here on this view model follows the shared pen connection.
    fun onStart(activity: FragmentActivity) {
        listeners += this
    }

    /**
     * Stops this view model's scan and its updates but leaves the shared connection open for other
     * screens.
     */
    fun onStop(activity: FragmentActivity) {
        stopScan()
        listeners -= this
    }

    fun registerBroadcast() {
        getApplication<Application>().registerReceiver(
            stateReceiver, IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED)
        )
    }

    fun unRegisterBroadcast() {
        getApplication<Application>().unregisterReceiver(stateReceiver)
    }

    /**
     * The first pen found goes to scanUpdated; otherwise scanErrorUpdated tells why nothing was
     * found.
     */
    fun startScan() {
        val adapter = adapter
        if (adapter == null || !adapter.isEnabled) {
            return scanErrorUpdated.postValue(ScanErrorState.BleClose)
        }
        val permission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            Manifest.permission.BLUETOOTH_SCAN
        } else {
            Manifest.permission.ACCESS_FINE_LOCATION
        }
        if (ContextCompat.checkSelfPermission(getApplication(), permission) != PackageManager.PERMISSION_GRANTED) {
            return scanErrorUpdated.postValue(ScanErrorState.Permission)
        }
        // The scanner is null while Bluetooth is off, so this reports the same error as a disabled
        // adapter.
        val scanner = adapter.bluetoothLeScanner ?: return scanErrorUpdated.postValue(ScanErrorState.BleClose)
        // Clears any earlier scan and timer, so calling startScan twice restarts the 10 s window
        // instead of stacking timers.
        stopScan()
        scanning = true
        // Posted before starting, as a scanner may report a result at once.
        handler.postDelayed(scanTimeout, SCAN_TIMEOUT)
        scanner.startScan(scanCallback)
    }

    fun stopScan() {
        handler.removeCallbacks(scanTimeout)
        if (scanning) {
            scanning = false
            adapter?.bluetoothLeScanner?.stopScan(scanCallback)
        }
    }

    fun connectDevice(device: ScanBleDevice) {
        // Joined before connecting so this view model hears the outcome; connect first ends any
        // current connection, which sends Disconnect to the listeners of the old one.
        listeners += this
        connect(getApplication(), device)
    }

    /**
     * Ends the shared connection for every listener and posts Disconnect; does nothing if no
     * connection exists.
     */
    fun disconnect() = end(BleConnectState.Disconnect)

    fun isConnected(): Boolean = MyApp.instance().penDevice != null

    fun startBatteryNotify() {
        // The read supplies the current level and the notification supplies later ones. Both are
        // queued, and both are skipped if services are not yet discovered.
        read(BleUuid.BATTERY_SERVICE, BleUuid.BATTERY_LEVEL)
        enableNotify(BleUuid.BATTERY_SERVICE, BleUuid.BATTERY_LEVEL)
    }

    fun startNotifyEvent() = enableNotify(BleUuid.PEN_SERVICE, BleUuid.PEN_BUTTON)

    /**
     * Follows the pen again when a screen starts; connects to it when the shared connection is not
     * to this device.
     */
    fun registerListener(bluetoothDevice: BluetoothDevice) {
        listeners += this
        // BluetoothDevice equality is by address, so a connection already open or pending to the
        // same pen is kept.
        if (gatt?.device != bluetoothDevice) {
            connect(getApplication(), ScanBleDevice(bluetoothDevice, bluetoothDevice.name ?: ""))
        }
    }

    fun unregisterListener() {
        listeners -= this
    }

    private companion object {
        const val SCAN_TIMEOUT = 10_000L

        /**
         * Copy-on-write lets post iterate while view models add or remove themselves, and the set
         * ignores repeated adds.
         */
        val listeners = CopyOnWriteArraySet<PenViewModel>()
        /**
         * The live connection; callbacks carrying any other BluetoothGatt, such as one already
         * ended, are ignored.
         */
        var gatt: BluetoothGatt? = null

        // The pen being connected; it becomes MyApp.penDevice once it is ready.
        var device: ScanBleDevice? = null

        // Android runs one GATT read or write at a time: an operation returns true when it waits
        // for its callback, which then calls next().
        val ops = ArrayDeque<(BluetoothGatt) -> Boolean>()
        var busy = false

        val callback = object : BluetoothGattCallback() {
            override fun onConnectionStateChange(g: BluetoothGatt, status: Int, newState: Int) {
                if (g != gatt) return
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    if (!g.discoverServices()) end(BleConnectState.Failure)
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    // A drop before the device was published counts as a failed connect, and a
                    // drop after it as a disconnect.
                    end(if (MyApp.instance().penDevice == null) BleConnectState.Failure else BleConnectState.Disconnect)
                }
            }

            override fun onServicesDiscovered(g: BluetoothGatt, status: Int) {
                if (g != gatt) return
                if (status != BluetoothGatt.GATT_SUCCESS) return end(BleConnectState.Failure)
                // Queued first, so firmwareVersion is set before the next step publishes the
                // device; without that characteristic, publishing runs at once.
                read(BleUuid.DEVICE_INFO_SERVICE, BleUuid.FIRMWARE_REVISION)
                enqueue {
                    MyApp.instance().penDevice = device
                    post { connectStateUpdated.postValue(BleConnectState.Success) }
                    // Returns false because no callback follows, so next() moves straight on.
                    false
                }
            }

            override fun onCharacteristicRead(g: BluetoothGatt, c: BluetoothGattCharacteristic, status: Int) {
                if (g != gatt) return
                // A failed read still advances the queue, so one error does not stall later
                // operations.
                if (status == BluetoothGatt.GATT_SUCCESS) received(c)
                next()
            }

            override fun onCharacteristicChanged(g: BluetoothGatt, c: BluetoothGattCharacteristic) {
                if (g == gatt) received(c)
            }

            override fun onDescriptorWrite(g: BluetoothGatt, d: BluetoothGattDescriptor, status: Int) {
                if (g == gatt) next()
            }
        }

        /**
         * Runs block with each registered view model as receiver; callers use postValue because
         * GATT callbacks do not run on the main thread.
         */
        fun post(block: PenViewModel.() -> Unit) = listeners.forEach { it.block() }

        fun received(c: BluetoothGattCharacteristic) {
            when (c.uuid) {
                BleUuid.FIRMWARE_REVISION -> device?.firmwareVersion = c.getStringValue(0) ?: ""
                // Reads one unsigned byte at offset 0; a byte of 87 gives BatteryInfo(87.0).
                BleUuid.BATTERY_LEVEL -> c.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 0)?.let {
                    val info = BatteryInfo(it.toFloat())
                    device?.batteryInfo = info
                    post { batteryStateUpdated.postValue(info) }
                }
                BleUuid.PEN_BUTTON -> post { timeListUpdated.postValue(System.currentTimeMillis()) }
            }
        }

        @Synchronized
        fun connect(context: Context, pen: ScanBleDevice) {
            // Ends any previous connection first; listeners hear Disconnect only if there was one.
            end(BleConnectState.Disconnect)
            device = pen
            gatt = pen.bluetoothDevice.connectGatt(context, false, callback, BluetoothDevice.TRANSPORT_LE)
        }

        @Synchronized
        fun end(state: BleConnectState) {
            // With no connection there is nothing to end and no state is posted, so a second call
            // posts nothing.
            val g = gatt ?: return
            // Cleared before disconnecting, so any late callback from g is dropped by the g !=
            // gatt checks.
            gatt = null
            device = null
            ops.clear()
            busy = false
            g.disconnect()
            g.close()
            MyApp.instance().penDevice = null
            post { connectStateUpdated.postValue(state) }
        }

        fun characteristic(service: UUID, uuid: UUID) = gatt?.getService(service)?.getCharacteristic(uuid)

        fun read(service: UUID, uuid: UUID) {
            val c = characteristic(service, uuid) ?: return
            // readCharacteristic returns true when the request started, so the queue waits for
            // onCharacteristicRead; false moves on.
            enqueue { it.readCharacteristic(c) }
        }

        fun enableNotify(service: UUID, uuid: UUID) {
            val c = characteristic(service, uuid) ?: return
            enqueue { g ->
                g.setCharacteristicNotification(c, true)
                // Without the client configuration descriptor the op returns false and the queue
                // moves on.
                val d = c.getDescriptor(BleUuid.CLIENT_CONFIG) ?: return@enqueue false
                d.value = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                g.writeDescriptor(d)
            }
        }

        @Synchronized
        fun enqueue(op: (BluetoothGatt) -> Boolean) {
            ops.add(op)
            // Starts the queue at once if idle; otherwise next() picks it up after the running
            // operation's callback.
            if (!busy) next()
        }

        // A callback may arrive inside op(g) and run next() itself; then the outer loop just stops.
        @Synchronized
        fun next() {
            busy = false
            while (true) {
                val g = gatt ?: return
                val op = ops.removeFirstOrNull() ?: return
                busy = true
                if (op(g)) return
                busy = false
            }
        }
    }
}
