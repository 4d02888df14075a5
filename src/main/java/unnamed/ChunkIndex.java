/*
 * Keeps a seek table of media chunks as parallel arrays of byte size, byte offset, duration and
 * start time, and maps a playback time to byte positions. The total duration is fixed when the
 * table is built. getSeekPoints finds the chunk that starts at or before the requested time and
 * pairs it with the next chunk when one is needed.
 */
package unnamed;

import java.util.Arrays;

public final class ChunkIndex implements SeekableIndex {
    public final int[] sizes;
    public final long[] offsets;
    public final long[] durationsUs;
    public final long[] timesUs;
    public final int length;
    public final long durationUs;

    public ChunkIndex(int[] sizes, long[] offsets, long[] durationsUs, long[] timesUs) {
        this.sizes = sizes;
        this.offsets = offsets;
        this.durationsUs = durationsUs;
        this.timesUs = timesUs;
        // The count comes only from sizes, but every other array is read with the same indices, so
        // each must be at least as long as sizes.
        this.length = sizes.length;
        int count = this.length;
        if (count > 0) {
            // Duration is the last chunk's start plus its length: a last chunk starting at
            // 9,000,000 us and lasting 1,000,000 us gives 10,000,000 us.
            this.durationUs = durationsUs[count - 1] + timesUs[count - 1];
        } else {
            this.durationUs = 0L;
        }

    }

    @Override
    public final long getDurationUs() {
        return this.durationUs;
    }

    // Returns the chunk starting at or before the time, plus the next chunk when the time lies past that start.
    @Override
    public final SeekPointPair getSeekPoints(long timeUs) {
        int index = ArrayUtil.floorIndex(this.timesUs, timeUs, true);
        long chunkTimeUs = this.timesUs[index];
        SeekPosition first = new SeekPosition(chunkTimeUs, this.offsets[index]);
        // A time that falls exactly on a chunk start, or any time inside the last chunk, returns
        // the same point twice.
        if (chunkTimeUs < timeUs && index != this.length - 1) {
            SeekPosition second = new SeekPosition(this.timesUs[index + 1], this.offsets[index + 1]);
            return new SeekPointPair(first, second);
        }
        return new SeekPointPair(first, first);
    }

    @Override
    public final boolean isSeekable() {
        return true;
    }

    @Override
    public final String toString() {
        return "ChunkIndex(length=" + this.length + ", sizes=" + Arrays.toString(this.sizes) + ", offsets=" + Arrays.toString(this.offsets)
                + ", timeUs=" + Arrays.toString(this.timesUs) + ", durationsUs=" + Arrays.toString(this.durationsUs) + ")";
    }
}
