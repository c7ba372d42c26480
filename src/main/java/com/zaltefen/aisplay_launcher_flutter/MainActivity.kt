/*
 * Runs the launcher's Flutter screen with a transparent background: it registers three plugins, a
 * native view factory and a bridge on the engine, and detaches the bridge when the engine is
 * cleaned up. On Android 12 (API 31, S) and later, onCreate installs a pre-draw listener that
 * holds back drawing until storeThemeAndConfigureWindow sets frameReady. onPreDraw then removes
 * itself and clears the flag. The companion's decodeInPlace rewrites a byte array in place, and F
 * uses it to build the name the native view factory is registered under.
 */
package com.zaltefen.aisplay_launcher_flutter

import android.content.pm.PackageManager
import android.graphics.PixelFormat
import android.os.Build
import android.os.Bundle
import android.view.ViewTreeObserver

import bridge.PluginBridge

import com.zaltefen.aisplay_launcher_flutter.service.ForegroundService

import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.android.TransparencyMode
import io.flutter.embedding.engine.FlutterEngine

import java.util.concurrent.atomic.AtomicBoolean

import plugins.ConfigPlugin
import plugins.LauncherPlugin
import plugins.SettingsPlugin

import prefs.PrefsStore

import renderview.RenderSurfaceView
import renderview.RenderTextureView

import res.Styles

import views.NativeViewFactory

class MainActivity : FlutterActivity(), ViewTreeObserver.OnPreDrawListener {
  /**
   * Attached to the engine in F and detached in s, so it is only bound while an engine is
   * configured.
   */
  @JvmField val pluginBridge = PluginBridge()
  /**
   * Set through A. When present, configureTransparentSurface uses it in preference to textureView.
   */
  @JvmField var surfaceView: RenderSurfaceView? = null
  @JvmField var textureView: RenderTextureView? = null
  /**
   * Set on the main thread by storeThemeAndConfigureWindow and read and cleared by onPreDraw.
   * Drawing stays blocked while it is false and the pre-draw listener is installed.
   */
  @JvmField val frameReady = AtomicBoolean(false)

  override fun A(v: RenderSurfaceView) {
    surfaceView = v
  }

  override fun C(v: RenderTextureView) {
    textureView = v
  }

  /**
   * The transparent mode pairs with configureTransparentSurface, which makes whichever render view
   * exists non-opaque.
   */
  override fun E(): TransparencyMode {
    return TransparencyMode.transparent
  }

  override fun F(flutterEngine: FlutterEngine) {
    super.F(flutterEngine)

    // Reads the preferences once, so ConfigPlugin and SettingsPlugin are built from the same
    // prefsState instance.
    val prefsState = PrefsStore.read(this)
    flutterEngine.r().f(LauncherPlugin())
    flutterEngine.r().f(ConfigPlugin(prefsState))
    flutterEngine.r().f(SettingsPlugin(prefsState))

    // The registration name is made by running decodeInPlace over a byte array before it is
    // decoded as UTF-8 and interned.
    flutterEngine.q().W().a(
        String(byteArrayOf().also { decodeInPlace(it, byteArrayOf()) }, Charsets.UTF_8).intern(),
        NativeViewFactory(flutterEngine.k().k())
    )

    pluginBridge.attach(flutterEngine)

  }

  /**
   * On S and later this releases the frame held by onPreDraw. On earlier versions no pre-draw
   * listener is installed, so this only clears the window background drawable.
   */
  fun storeThemeAndConfigureWindow() {
    setTheme(Styles.appTheme)
    configureTransparentSurface()

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
      frameReady.set(true)
    } else {
      window.setBackgroundDrawable(null)
    }
  }

  /**
   * With neither view set this does nothing. The return inside apply exits the whole method, so
   * textureView is left untouched whenever surfaceView exists.
   */
  fun configureTransparentSurface() {
    surfaceView?.apply {
      holder.setFormat(PixelFormat.TRANSPARENT)
      // Placing the surface on top of the window is what lets the transparent pixel format show
      // through.
      setZOrderOnTop(true)
      return
    }
    textureView?.isOpaque = false
  }

  override fun s(flutterEngine: FlutterEngine) {
    super.s(flutterEngine)
    // Runs after the superclass cleanup and undoes the attach made in F.
    pluginBridge.detach()
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
      // Removes the system splash view as soon as its exit animation would start, with no
      // animation of its own.
      splashScreen.setOnExitAnimationListener { it.remove() }

      window.decorView.viewTreeObserver.addOnPreDrawListener(this)
    }
  }

  /**
   * Returning false cancels the current draw pass, so the first frame stays hidden until
   * frameReady is true. The first true result removes the listener and resets the flag, so later
   * draws are not blocked.
   */
  override fun onPreDraw(): Boolean {
    val ready = frameReady.get()
    if (ready) {
      window.decorView.viewTreeObserver.removeOnPreDrawListener(this)
      frameReady.set(false)
    }
    return ready
  }

  companion object {

    // Restores an obfuscated string's bytes in place, using the given key bytes.
    @JvmStatic
    fun decodeInPlace(data: ByteArray, key: ByteArray) {
      // Both data and key are changed in place. Key bytes are read at the same indices as data
      // bytes, so key needs at least as many bytes as data.
      val source = data
      var target: ByteArray? = null
      var keyBytes: ByteArray? = null
      var state = 1180709023
      var remainder = 0
      var position = 0
      var tailIndex = 0
      // Runs as a state machine: each pass turns state into a selector for the when branch, and
      // each branch sets the next state. The loop only ends through the return branch.
      while (true) {
        val flagBits = (state and 0x1000000) * (state or 0x1000000) +
            (state and 0xfeffffff.toInt()) * (state.inv() and 0x1000000)
        val high = state ushr 8
        val merged = high + flagBits + 1 + ((-1 - high) or (-1 - flagBits))
        val mixed = (merged xor 0xf3f8baed.toInt()) + (merged and 0xf3f8baed.toInt()) * 2
        var nextState = 1565752577
        // Branches that continue without setting state themselves continue from this value.
        state = 986083301
        when (mixed - 814310662 - (mixed and 0xcf769afa.toInt()) * 2) {
          -2000520841 -> {
            val length = target!!.size
            val offset = 0 - (0 - remainder)
            val probe = keyBytes!![(length and offset.inv()) * 2 - (length xor offset)].toDouble()
            val sign = if (probe < Double.NaN) -1 else if (probe == Double.NaN) 0 else 1
            val proceed = (if (sign <= -1) 0 else 1) and 1
            if (proceed == 0) {
              nextState = 1621215041
            }
            state = if (proceed != 0) nextState else -1164716566
            tailIndex = remainder
            continue
          }
          -870579640 -> {
            val keys = keyBytes!!
            val out = target!!
            val index3 = position - 1 - (position or 0xfffffffc.toInt())
            val keyHigh = keys[index3].toInt()
            val keyHighBits = (keyHigh and 0x1000000) * (keyHigh or 0x1000000) +
                (keyHigh and 0xfeffffff.toInt()) * (keyHigh.inv() and 0x1000000)
            val index2 = position + 3 + ((-1 - position) or 0xfffffffd.toInt())
            val keyMid = keys[index2].toInt()
            val keyMidBits = (keyMid and 0xff) * ((keyMid and 0xff).inv() and 0x10000)
            val keyUpper = ((keyHighBits or (keyMidBits.inv() or 0xb46b5cf6.toInt())) -
                ((0xb46b5cf6.toInt() and keyMidBits) or keyHighBits)).inv()
            val index1 = (0xf821c5cc.toInt() and position) + position + 1 - (0xf821c5cd.toInt() and position)
            val keyLow = keys[index1].toInt()
            val keyLowBits = (keyLow and 0xff) * ((keyLow and 0xff).inv() and 0x100)
            val keyFirst = keys[position].toInt() and 0xff
            val keyWord = (keyFirst.inv() and (keyLowBits + keyUpper - (keyLowBits and keyUpper))) + keyFirst
            val dataHigh = out[index3].toInt()
            val dataHighBits = (dataHigh and 0x1000000) * (dataHigh or 0x1000000) +
                (0xfeffffff.toInt() and dataHigh) * (dataHigh.inv() and 0x1000000)
            val dataMid = out[index2].toInt()
            val dataMidBits = (dataMid and 0xff) * ((dataMid and 0xff).inv() and 0x10000)
            val dataUpper = ((dataHighBits or (dataMidBits.inv() or 0xaf2f3113.toInt())) -
                ((0xaf2f3113.toInt() and dataMidBits) or dataHighBits)).inv()
            val dataLow = out[index1].toInt()
            val dataLowBits = (dataLow and 0xff) * ((dataLow and 0xff).inv() and 0x100)
            val dataPartial = dataLowBits + dataUpper + 1 + ((-1 - dataLowBits) or (-1 - dataUpper))
            val dataWord = dataPartial - 1 - ((out[position].toInt() and 0xff).inv() or dataPartial)
            val keyAsDouble = keyWord.toDouble()
            val shift = (if (keyAsDouble < Double.NaN) -1 else if (keyAsDouble == Double.NaN) 0 else 1) ushr 31
            val shiftedKey = keyWord shl shift
            val salted = (shiftedKey xor 0xe715d017.toInt()) + (0xe715d017.toInt() and shiftedKey) * 2
            val word = salted + dataWord - (salted and dataWord) * 2
            out[position] = word.toByte()
            out[index1] = (word ushr 8).toByte()
            out[index2] = (word ushr 16).toByte()
            out[index3] = (word ushr 24).toByte()
            // This adds 4, because position is always a multiple of 4. Words continue while
            // position is below the size rounded down to a multiple of 4, so for 10 bytes the
            // words start at 0 and 4.
            position = (position xor 4) + (position and 4) * 2
            val length = out.size
            val tail = 0 - (0 - out.size % 4)
            val current = position.toLong()
            val limit = ((length and tail.inv()) * 2 - (length xor tail)).toLong()
            if ((1 and ((if (current < limit) -1 else if (current == limit) 0 else 1) ushr 31)) != 0) {
              state = 1910359311
              continue
            }
            state = 1621215041
            continue
          }
          -97532338 -> {
            // remainder counts the leftover bytes, for example 2 for a 10-byte array. When it is
            // zero the branch continues straight away, with no byte-by-byte step.
            remainder = target!!.size % 4
            val current = remainder.toLong()
            val one = 1L
            val noTail = ((if (current < one) -1 else if (current == one) 0 else 1) ushr 31) and 1
            if (noTail == 0) {
              state = 1621215041
            }
            if (noTail != 0) {
              continue
            }
          }
          // Writes one byte back into key, so the caller's key array is changed as well as data.
          298177592 -> {
            val keys = keyBytes!!
            val out = target!!
            val length = out.size
            val negTail = 0 - tailIndex
            val index = 0 - ((length and 2) or (negTail * -4 + 1 - length)) - negTail * 3 + 1
            val current = keys[index].toInt()
            val posTail = 0 - negTail
            val combined = posTail or length
            val other = keys[combined - posTail * 2 + (length xor posTail xor combined)].toInt()
            keys[index] = ((other xor current).toByte() + (2 * (other and current).toByte()).toByte()).toByte()
            state = 1565752577
            continue
          }
          373627814 -> return
          // Changes the single data byte at size minus tailIndex using a key byte, then sets
          // remainder to tailIndex minus one, which counts down through the leftover bytes.
          975213712 -> {
            val out = target!!
            val keys = keyBytes!!
            val length = out.size
            val negTail = 0 - tailIndex
            val flipped = negTail.inv()
            val current = out[(length or negTail) - (0xd8e528c6.toInt() and flipped and length) +
                ((negTail or 0xd8e528c6.toInt()) and length)].toInt()
            val keyByte = keys[(length xor flipped) + (length or negTail) * 2 + 1].toInt()
            out[(length or negTail) * 2 - (length xor negTail)] =
                ((keyByte - current).toByte() + (2 * (keyByte.inv() and current).toByte()).toByte()).toByte()
            remainder = tailIndex.inv() + tailIndex * 2
            val currentTail = tailIndex.toLong()
            val two = 2L
            val more = ((if (currentTail < two) -1 else if (currentTail == two) 0 else 1) ushr 31) and 1
            if (more == 0) {
              state = 1621215041
            }
            if (more != 0) {
              continue
            }
          }
          // The first branch taken. It binds data and key and sets position to 0, then goes to the
          // word branch if data holds at least one full four-byte word and to the leftover path
          // otherwise.
          1548321255 -> {
            val length = data.size
            val tail = 0 - (0 - data.size % 4)
            state = if (((if ((length and tail.inv()) - (length.inv() and tail) <= 0) 0 else 1) and 1) != 0) {
              1910359311
            } else {
              1621215041
            }
            keyBytes = key
            target = source
            position = 0
            continue
          }
          else -> {
            state = 1621215041
            continue
          }
        }
        // Reached only by branches that do not continue. It overwrites any state they set just
        // before.
        state = -1138188205
      }
    }
  }

  override fun onRequestPermissionsResult(
      requestCode: Int,
      permissions: Array<out String>,
      grantResults: IntArray
  ) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults)

    // Only request code 1 is handled, and nothing happens if grantResults is empty, as it is when
    // the request is cancelled. Only the first permission's result is checked before the
    // foreground notification is shown.
    if (requestCode == 1) {
      if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        ForegroundService.showForegroundNotification(this)
      }
    }
  }

}
