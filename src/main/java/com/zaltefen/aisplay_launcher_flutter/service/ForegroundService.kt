/*
 * Runs an Android service that, when created, posts an ongoing notification and moves itself to
 * the foreground, and removes that notification when destroyed. Every channel id, channel name,
 * title, text and system-service name is made at run time: a byte array and a key are passed to
 * decrypt, which rewrites the data array in place, and the result is read as interned UTF-8. The
 * companion decodes the channel id and name once, when it is first loaded, and offers
 * startForegroundService to callers that hold a Context. decrypt and decryptBytes are loops over a
 * state integer, in which each pass picks a branch from a value derived from the state and each
 * branch sets the next state.
 */
package com.zaltefen.aisplay_launcher_flutter.service

import android.app.Notification
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.IBinder
import java.nio.charset.StandardCharsets
import z.h_2
import z4.e_2
import z4.f_2

class ForegroundService : Service() {


    companion object ServiceStarter {
        @JvmField
        val channelId: String

        @JvmField
        val channelName: String

        /**
         * Each string is decoded from its own array and then interned, so equal strings share one
         * instance.
         */
        init {
            val idBytes = byteArrayOf()
            decrypt(idBytes, byteArrayOf())
            val charset = StandardCharsets.UTF_8
            channelId = String(idBytes, charset).intern()
            val nameBytes = byteArrayOf()
            decrypt(nameBytes, byteArrayOf())
            channelName = String(nameBytes, charset).intern()
        }

        // Decodes the data bytes in place with the given key bytes.
        @JvmStatic
        fun decrypt(data: ByteArray, key: ByteArray) {
            val input = data
            var buffer: ByteArray? = null
            var keyBuffer: ByteArray? = null
            // The first branch reached is chosen by the dispatch value computed from this number
            // below, not by matching the number itself.
            var state = -894652659
            var tailOffset = 0
            var wordIndex = 0
            var nextTailOffset = 0
            while (true) {
                // stateHigh works out to state shl 24 whether bit 24 is set or not, and the next
                // line ORs it with state ushr 8, so stateMixed is state rotated right by 8 bits.
                val stateHigh = (state and 0x1000000) * (state or 0x1000000) + (state and 0xfeffffff.toInt()) * (state.inv() and 0x1000000)
                val stateShifted = state ushr 8
                val stateMixed = stateShifted + stateHigh - (stateShifted and stateHigh)
                // XOR plus twice AND is addition, so this adds the constant; the when then XORs
                // the sum with 0x557ee643, since h - M + 2*(h.inv() and M) equals h xor M.
                val stateHash = (stateMixed xor 0x56e7650f) + (stateMixed and 0x56e7650f) * 2
                // This is the next state for a branch that continues without assigning one;
                // branches that leave the when without continue get -518432968 instead.
                state = 1298988808
                when (stateHash - 1434379843 + (stateHash.inv() and 0x557ee643) * 2) {
                    -1970406716 -> {
                        // target and the index read as other both reduce to buffer.size -
                        // tailOffset, and other minus negated current is current + current, so
                        // this doubles one byte of the caller's key array.
                        val targetLength = buffer!!.size
                        val negOffset = 0 - tailOffset
                        val invOffset = negOffset.inv()
                        val target = (targetLength or negOffset) - ((0x23ed3929 and invOffset) and targetLength) + ((0x23ed3929 or negOffset) and targetLength)
                        val current = keyBuffer!![target].toInt()
                        val sourceLength = buffer!!.size
                        val other = keyBuffer!![(invOffset xor sourceLength) + (negOffset or sourceLength) * 2 + 1].toInt()
                        val negated = 0 - current
                        keyBuffer!![target] = (2 * (other and negated.inv()) - (other xor negated)).toByte()
                        state = -34715366
                        continue
                    }

                    -1882653318 -> {
                        // Because wordIndex starts at 0 and only grows by 4, highIndex, thirdIndex
                        // and secondIndex reduce to wordIndex+3, +2 and +1. Key and data are read
                        // at the same positions, so the key must be at least as long as the
                        // word-aligned part of data.
                        val highIndex = wordIndex - 1 - (wordIndex or 0xfffffffc.toInt())
                        val keyHighByte = keyBuffer!![highIndex].toInt()
                        // For a sign-extended byte b this sum equals b shl 24 whichever way bit 24
                        // falls; the masked products below equal (b and 0xff) shl 16 and shl 8,
                        // because the inverted mask bit is always set for values up to 255.
                        val keyHigh = (keyHighByte and 0x1000000) * (keyHighByte or 0x1000000) + (keyHighByte and 0xfeffffff.toInt()) * (keyHighByte.inv() and 0x1000000)
                        val thirdIndex = wordIndex + 3 + ((-1 - wordIndex) or 0xfffffffd.toInt())
                        val keyThirdByte = keyBuffer!![thirdIndex].toInt()
                        val keyThird = (keyThirdByte and 0xff) * ((keyThirdByte and 0xff).inv() and 0x10000)
                        val keyUpper = ((keyHigh or (keyThird.inv() or 0x45bca602)) - ((0x45bca602 and keyThird) or keyHigh)).inv()
                        val secondIndex = (0x29123d34 and wordIndex) + wordIndex + 1 - (0x29123d35 and wordIndex)
                        val keySecondByte = keyBuffer!![secondIndex].toInt()
                        val keyPartial = (keyUpper.inv() and ((keySecondByte and 0xff) * ((keySecondByte and 0xff).inv() and 0x100))) + keyUpper
                        val keyWord = keyPartial - 1 - ((keyBuffer!![wordIndex].toInt() and 0xff).inv() or keyPartial)
                        val dataHighByte = buffer!![highIndex].toInt()
                        val dataHigh = (dataHighByte and 0x1000000) * (dataHighByte or 0x1000000) + (0xfeffffff.toInt() and dataHighByte) * (dataHighByte.inv() and 0x1000000)
                        val dataThirdByte = buffer!![thirdIndex].toInt()
                        val dataThird = (dataThirdByte and 0xff) * ((dataThirdByte and 0xff).inv() and 0x10000)
                        val dataUpper = ((dataHigh or (dataThird.inv() or 0xe56f6087.toInt())) - ((0xe56f6087.toInt() and dataThird) or dataHigh)).inv()
                        val dataSecondByte = buffer!![secondIndex].toInt()
                        val dataSecond = (dataSecondByte and 0xff) * ((dataSecondByte and 0xff).inv() and 0x100)
                        val dataLow = buffer!![wordIndex].toInt() and 0xff
                        // dataWord, like keyWord, is made from the four bytes at
                        // wordIndex..wordIndex+3, with the byte at wordIndex as the lowest.
                        val dataWord = ((dataSecond + dataUpper - (dataSecond and dataUpper)) and dataLow.inv()) + dataLow
                        val keyWordValue = keyWord.toDouble()
                        // Every comparison with Double.NaN is false, so the comparison yields 1, 1
                        // ushr 31 is 0, and shiftedKey equals keyWord.
                        val shiftedKey = keyWord shl ((if (keyWordValue < Double.NaN) -1 else if (keyWordValue == Double.NaN) 0 else 1) ushr 31)
                        // Sum minus twice the AND is XOR, so combined is keyWord xor dataWord;
                        // result is derived from it and stored back over the same four bytes, low
                        // byte first.
                        val combined = shiftedKey + dataWord - (shiftedKey and dataWord) * 2
                        val result = 659933421 - ((combined and 2) or (-1983400303 - combined))
                        buffer!![wordIndex] = result.toByte()
                        buffer!![secondIndex] = (result ushr 8).toByte()
                        buffer!![thirdIndex] = (result ushr 16).toByte()
                        buffer!![highIndex] = (result ushr 24).toByte()
                        // Bit 2 toggled plus twice bit 2 adds exactly 4 in both cases.
                        wordIndex = (wordIndex xor 4) + (wordIndex and 4) * 2
                        val length = buffer!!.size
                        val negRemainder = 0 - buffer!!.size % 4
                        val position = wordIndex.toLong()
                        // limit is length minus length % 4, the end of the last whole word. For a
                        // 10-byte array it is 8, so words start at 0 and 4, and bytes 8 and 9 are
                        // left for the tail steps.
                        val limit = ((length xor negRemainder) + (length and negRemainder) * 2).toLong()
                        val more = ((if (position < limit) -1 else if (position == limit) 0 else 1) ushr 31) and 1
                        state = if (more != 0) 196573321 else 145880015
                        if (more != 0) {
                            state = -826922365
                        }
                        continue
                    }

                    -625567707 -> return

                    172635213 -> {
                        val length = buffer!!.size
                        val negTail = 0 - nextTailOffset
                        // The key byte at buffer.size - nextTailOffset is only read here, and the
                        // read throws if the key is too short. Against NaN the test always gives
                        // 1, so state always becomes -34715366.
                        val keyValue = keyBuffer!![(length xor negTail) + (length and negTail) * 2].toInt().toDouble()
                        state = if ((((if ((if (keyValue < Double.NaN) -1 else if (keyValue == Double.NaN) 0 else 1) <= -1) 0 else 1)) and 1) != 0) {
                            -34715366
                        } else {
                            196573321
                        }
                        // tailOffset counts down the trailing bytes; offset t addresses byte
                        // buffer.size - t.
                        tailOffset = nextTailOffset
                        continue
                    }

                    614184219 -> {
                        val targetLength = buffer!!.size
                        val negOffset = 0 - tailOffset
                        val sourceLength = buffer!!.size
                        // The data index, the key index and the written index all reduce to
                        // buffer.size - tailOffset, and the stored byte is key xor data. For
                        // length 10 and tailOffset 2, the index is 8.
                        val dataByte = buffer!![(sourceLength xor negOffset) + (sourceLength and negOffset) * 2].toInt()
                        val keyLength = buffer!!.size
                        val offset = 0 - negOffset
                        val keyByte = keyBuffer!![(offset.inv() and keyLength) * 2 - (keyLength xor offset)].toInt()
                        buffer!![0 - ((targetLength and 2) or (negOffset * -4 + 1 - targetLength)) - negOffset * 3 + 1] =
                            (keyByte + dataByte - 2 * (keyByte and dataByte)).toByte()
                        // The two masks are complementary and sum to -1, so (A or t) + (B or t) is
                        // A + B + t, which is tailOffset - 1.
                        nextTailOffset = (0xebda5001.toInt() or tailOffset) + (0x1425affe or tailOffset)
                        val position = tailOffset.toLong()
                        val limit = 2L
                        // more is 1 once tailOffset is below 2, that is after the last byte
                        // (offset 1) has been handled.
                        val more = ((if (position < limit) -1 else if (position == limit) 0 else 1) ushr 31) and 1
                        if (more != 0) {
                            state = 196573321
                        }
                        if (more == 0) {
                            continue
                        }
                    }

                    835516413 -> {
                        val length = data.size
                        // Double negation leaves data.size % 4; length - remainder is above 0 only
                        // when data holds at least one whole 4-byte word.
                        val remainder = 0 - (0 - data.size % 4)
                        val hasWords = (if ((length xor remainder) - (length.inv() and remainder) * 2 <= 0) 0 else 1) and 1
                        state = if (hasWords != 0) 196573321 else 145880015
                        if (hasWords != 0) {
                            state = -826922365
                        }
                        // buffer and keyBuffer alias the arguments, so every write lands in the
                        // caller's arrays.
                        keyBuffer = key
                        buffer = input
                        wordIndex = 0
                        continue
                    }

                    1888416065 -> {
                        // nextTailOffset starts at the number of trailing bytes past the last
                        // whole word; less is 1 only when there are none.
                        nextTailOffset = buffer!!.size % 4
                        val position = nextTailOffset.toLong()
                        val limit = 1L
                        val less = ((if (position < limit) -1 else if (position == limit) 0 else 1) ushr 31) and 1
                        if (less != 0) {
                            state = 196573321
                        }
                        if (less == 0) {
                            continue
                        }
                    }

                    else -> {
                        // Any dispatch value with no branch of its own goes to this fixed state.
                        state = 196573321
                        continue
                    }
                }
                // Branches that leave the when without continue end here, and this assignment
                // overrides any state they set.
                state = -518432968
            }
        }

        // Decodes the data bytes in place with the given key bytes.
        fun decryptBytes(data: ByteArray, key: ByteArray) {
            // Has the same branch kinds as decrypt (set-up, whole words, trailing bytes, key-byte
            // doubling), with different state numbers and dispatch mixing, and it also works in
            // place.
            val input = data
            var buffer: ByteArray? = null
            var keyBuffer: ByteArray? = null
            var state = -1003175592
            var tailOffset = 0
            var activeOffset = 0
            // Only the set-up branch uses continue@outer; it restarts this loop and so resets
            // wordIndex to 0, while inner continues keep the running wordIndex.
            outer@ while (true) {
                var wordIndex = 0
                while (true) {
                    // stateHigh is state shl 24 and stateShifted is state ushr 8, as in decrypt;
                    // they share no bits and are folded with constants into the dispatch value.
                    val stateHigh = (state and 0x1000000) * (state or 0x1000000) + (state and 0xfeffffff.toInt()) * (state.inv() and 0x1000000)
                    val stateShifted = state ushr 8
                    val stateMixed = (((stateShifted.inv() or 0xbeb383ec.toInt()) or stateHigh) - ((stateShifted and 0xbeb383ec.toInt()) or stateHigh)).inv()
                    val stateHash = -1171264002 - ((stateMixed and 2) or (-130029571 - stateMixed))
                    state = -1216566512
                    // nextState is read only by the tail-key check branch.
                    var nextState = 935800592
                    when (0xbdd888e4.toInt() xor (stateHash.inv() + (stateHash or 1) * 2)) {
                        -1922532006 -> {
                            val length = buffer!!.size
                            val negOffset = 0 - tailOffset
                            // The index reduces to buffer.size - tailOffset. The NaN test never
                            // gives 0, so nextState stays 935800592.
                            val keyValue = keyBuffer!![0 - ((length and 2) or (negOffset * -4 + 1 - length)) - negOffset * 3 + 1].toInt().toDouble()
                            if (((if ((if (keyValue < Double.NaN) -1 else if (keyValue == Double.NaN) 0 else 1) <= -1) 0 else 1) and 1) == 0) {
                                nextState = -1671996003
                            }
                            activeOffset = tailOffset
                            state = nextState
                            continue
                        }

                        -1486048729 -> {
                            val length = data.size
                            val remainder = 0 - (0 - data.size % 4)
                            // (a and b.inv()) - (a.inv() and b) equals a - b, so hasWords is 1
                            // when data has at least 4 bytes; with none, state becomes -10521562.
                            val hasWords = (if ((length and remainder.inv()) - (length.inv() and remainder) <= 0) 0 else 1) and 1
                            state = if (hasWords != 0) -1515449616 else 935800592
                            if (hasWords == 0) {
                                state = -10521562
                            }
                            keyBuffer = key
                            buffer = input
                            continue@outer
                        }

                        -497756741 -> {
                            val targetLength = buffer!!.size
                            val negOffset = 0 - activeOffset
                            // target and the other index both equal buffer.size - activeOffset,
                            // and the stored value reduces to current + current. With no continue,
                            // state ends as 935800592.
                            val target = (targetLength or negOffset) * 2 - (targetLength xor negOffset)
                            val current = keyBuffer!![target].toInt()
                            val sourceLength = buffer!!.size
                            val other = keyBuffer!![(negOffset or sourceLength) - ((0x45569591 and negOffset.inv()) and sourceLength) +
                                    ((0x45569591 or negOffset) and sourceLength)].toInt()
                            keyBuffer!![target] = ((other xor current.inv()) + 2 * (other or current) + 1).toByte()
                        }

                        256719606 -> {
                            // As in decrypt, these indices are wordIndex+3, +2 and +1, because
                            // wordIndex is a multiple of 4.
                            val highIndex = wordIndex - 1 - (wordIndex or 0xfffffffc.toInt())
                            val keyHighByte = keyBuffer!![highIndex].toInt()
                            val keyHigh = (keyHighByte and 0x1000000) * (keyHighByte or 0x1000000) + (keyHighByte and 0xfeffffff.toInt()) * (keyHighByte.inv() and 0x1000000)
                            val thirdIndex = wordIndex + 2 - (wordIndex and 2)
                            val keyThirdByte = keyBuffer!![thirdIndex].toInt()
                            val keyThird = (keyThirdByte and 0xff) * ((keyThirdByte and 0xff).inv() and 0x10000)
                            val secondIndex = wordIndex + 2 + ((-1 - wordIndex) or 0xfffffffe.toInt())
                            val keySecondByte = keyBuffer!![secondIndex].toInt()
                            val keySecond = (keySecondByte and 0xff) * ((keySecondByte and 0xff).inv() and 0x100)
                            val keyUpper = keySecond - 1 - ((keyThird + keyHigh + 1 + ((-1 - keyThird) or (-1 - keyHigh))).inv() or keySecond)
                            val keyLow = keyBuffer!![wordIndex].toInt() and 0xff
                            val keyWord = (((keyUpper.inv() or 0xd2faa664.toInt()) or keyLow) - ((keyUpper and 0xd2faa664.toInt()) or keyLow)).inv()
                            val dataHighByte = buffer!![highIndex].toInt()
                            val dataThirdByte = buffer!![thirdIndex].toInt()
                            val dataThird = (dataThirdByte and 0xff) * ((dataThirdByte and 0xff).inv() and 0x10000)
                            val dataSecondByte = buffer!![secondIndex].toInt()
                            val dataSecond = (dataSecondByte and 0xff) * ((dataSecondByte and 0xff).inv() and 0x100)
                            val dataLow = buffer!![wordIndex].toInt() and 0xff
                            val dataHigh = (0x1000000 and dataHighByte) * (dataHighByte or 0x1000000) + (0xfeffffff.toInt() and dataHighByte) * (dataHighByte.inv() and 0x1000000)
                            val keyWordValue = keyWord.toDouble()
                            // The NaN comparison makes the shift 0, so shiftedKey is keyWord.
                            val shiftedKey = keyWord shl ((if (keyWordValue < Double.NaN) -1 else if (keyWordValue == Double.NaN) 0 else 1) ushr 31)
                            val highPart = -659933419 - ((1983400305 - dataHigh) or (dataHigh and 2))
                            val withThird = (dataThird.inv() xor highPart) + (highPart or dataThird) * 2 + 1
                            val withLow = (withThird xor dataLow) + (withThird and dataLow) * 2
                            val dataWord = (withLow or dataSecond) - ((dataSecond.inv() and 0x8249843b.toInt()) and withLow) + ((dataSecond or 0x8249843b.toInt()) and withLow)
                            // Twice the OR minus both operands is their XOR, which is written back
                            // with the byte at wordIndex as the low byte.
                            val result = (shiftedKey or dataWord) * 2 - shiftedKey - dataWord
                            buffer!![wordIndex] = result.toByte()
                            buffer!![secondIndex] = (result ushr 8).toByte()
                            buffer!![thirdIndex] = (result ushr 16).toByte()
                            buffer!![highIndex] = (result ushr 24).toByte()
                            wordIndex = (wordIndex xor 4) + (wordIndex and 4) * 2
                            val length = buffer!!.size
                            val negRemainder = 0 - buffer!!.size % 4
                            val position = wordIndex.toLong()
                            // limit is again length - length % 4; after the last whole word the
                            // state becomes -10521562.
                            val limit = ((length or negRemainder) * 2 - (length xor negRemainder)).toLong()
                            val more = ((if (position < limit) -1 else if (position == limit) 0 else 1) ushr 31) and 1
                            state = if (more != 0) -1515449616 else 935800592
                            if (more != 0) {
                                continue
                            }
                            state = -10521562
                            continue
                        }

                        1429728656 -> {
                            // tailOffset takes the trailing byte count. If there are none, the
                            // loop continues with the state set at the top; otherwise state
                            // becomes -1058029970.
                            tailOffset = buffer!!.size % 4
                            val position = tailOffset.toLong()
                            val limit = 1L
                            val less = ((if (position < limit) -1 else if (position == limit) 0 else 1) ushr 31) and 1
                            if (less == 0) {
                                state = 935800592
                            }
                            if (less != 0) {
                                continue
                            }
                            state = -1058029970
                            continue
                        }

                        1870596681 -> return

                        1879000533 -> {
                            val targetLength = buffer!!.size
                            val negOffset = 0 - activeOffset
                            val offset = 0 - negOffset
                            val mask = offset or targetLength
                            val sourceLength = buffer!!.size
                            // The data, key and target indices all reduce to buffer.size -
                            // activeOffset; keyByte.inv() + 2*(keyByte or 1) is keyByte xor 1, so
                            // the stored byte is key xor data.
                            val dataByte = buffer!![(offset xor sourceLength) - (sourceLength.inv() and offset) * 2].toInt()
                            val keyLength = buffer!!.size
                            val keyByte = keyBuffer!![(negOffset or keyLength) * 2 - (keyLength xor negOffset)].toInt()
                            buffer!![mask - offset * 2 + ((targetLength xor offset) xor mask)] =
                                ((keyByte.inv() + 2 * (keyByte or 1)) xor dataByte xor 1).toByte()
                            // a.inv() + 2a is a - 1, which steps to the next byte toward the end.
                            tailOffset = activeOffset.inv() + activeOffset * 2
                            val position = activeOffset.toLong()
                            val limit = 2L
                            // If activeOffset was below 2, the tail is finished and the loop
                            // continues with the top-of-loop state; otherwise -1058029970 repeats
                            // the check.
                            val more = ((if (position < limit) -1 else if (position == limit) 0 else 1) ushr 31) and 1
                            if (more == 0) {
                                state = 935800592
                            }
                            if (more != 0) {
                                continue
                            }
                            state = -1058029970
                            continue
                        }

                        else -> {
                        }
                    }
                    // Reached by unmatched dispatch values and by the key-doubling branch.
                    state = 935800592
                }
            }
        }

        /**
         * Builds an explicit intent for this service and passes it with the context to a0.a_2.l.
         * Any exception is caught and dropped, so callers get no signal of failure.
         */
        fun startForegroundService(context: Context) {
            val serviceIntent = Intent(context, ForegroundService::class.java)
            try {
                a0.a_2.l(context, serviceIntent)
            } catch (e: Exception) {
            }
        }
    }

    /**
     * The order matters: get the notification manager, create the channel on API 26 and later,
     * build a notification for that channel id, then call startForeground.
     */
    fun showForegroundNotification() {
        val serviceBytes = byteArrayOf()
        decrypt(serviceBytes, byteArrayOf())
        val charset = StandardCharsets.UTF_8
        // Returns without posting anything if the lookup does not give a NotificationManager.
        val nm = getSystemService(String(serviceBytes, charset).intern()) as? NotificationManager ?: return
        // Channels exist only from API 26. This channel has its sound set to null and default
        // importance.
        if (Build.VERSION.SDK_INT >= 26) {
            f_2.a()
            val idBytes = byteArrayOf()
            decrypt(idBytes, byteArrayOf())
            val id = String(idBytes, charset).intern()
            val nameBytes = byteArrayOf()
            decrypt(nameBytes, byteArrayOf())
            val chan = e_2.a(id, String(nameBytes, charset).intern(), NotificationManager.IMPORTANCE_DEFAULT)
            chan.setSound(null, null)
            nm.createNotificationChannel(chan)
        }

        val channelBytes = byteArrayOf()
        decrypt(channelBytes, byteArrayOf())
        val builder = h_2.d_2(this, String(channelBytes, charset).intern())
        val titleBytes = byteArrayOf()
        decrypt(titleBytes, byteArrayOf())
        val textBytes = byteArrayOf()
        decrypt(textBytes, byteArrayOf())
        val notification = builder
            .i(String(titleBytes, charset).intern())
            .h(String(textBytes, charset).intern())
            .o(w4.e_2.a)
            .also {
                // FOREGROUND_SERVICE_IMMEDIATE is passed only on API 31 and later, where the
                // platform defines it.
                if (Build.VERSION.SDK_INT >= 31) {
                    it.k(Notification.FOREGROUND_SERVICE_IMMEDIATE)
                }
            }
            .m(true)
            .b()

        // FLAG_ONGOING_EVENT is added to the built notification's flags before it is posted.
        notification.flags = notification.flags or Notification.FLAG_ONGOING_EVENT
        try {
            when {
                // The three-argument startForeground with a service type exists from API 29. Both
                // forms use notification id 1, and any exception is swallowed.
                Build.VERSION.SDK_INT < 29 -> startForeground(1, notification)
                else -> startForeground(1, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC)
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Returning null means clients cannot bind; the service runs only when started.
     */
    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onCreate() {
        super.onCreate()
        showForegroundNotification()

    }

    override fun onDestroy() {
        // STOP_FOREGROUND_REMOVE needs API 24; below that, the boolean overload with true also
        // removes the notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            stopForeground(STOP_FOREGROUND_REMOVE)
        } else {
            @Suppress("DEPRECATION")
            stopForeground(true)
        }

        // super.onDestroy runs only after the foreground state and its notification are cleared.
        super.onDestroy()
    }
}
