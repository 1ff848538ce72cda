/*
 * Packs the milliseconds since EPOCH, a 10-bit worker number and a 12-bit counter within the
 * millisecond into one long. lastTimestamp starts at the construction time and sequence starts at
 * its maximum. As a result, the first call waits for a later millisecond and never reuses one from
 * before the instance existed. makeId is synchronized because it reads and updates both fields.
 */
package renrano.combofs.id.impl;

import renrano.combofs.id.IdMaker;

/**
 * 基于时间的ID生成策略：毫秒时间戳、机器号与毫秒内序号组成一个long。
 * 新实例从下一毫秒开始，重启后不会与之前的ID重复。
 * */
public class SequenceIdImpl implements IdMaker {
    /** 起始时间：2020-01-01 00:00:00 UTC */
    private static final long EPOCH = 1577836800000L;
    private static final int WORKER_BITS = 10;
    private static final int SEQUENCE_BITS = 12;
    private static final long MAX_SEQUENCE = (1L << SEQUENCE_BITS) - 1;

    private final long workerId;
    private long lastTimestamp = System.currentTimeMillis();
    private long sequence = MAX_SEQUENCE;

    /**
     * @param workerId 机器号
     * */
    public SequenceIdImpl(Long workerId) {
        // Keeps only the low 10 bits, so for example 1025 becomes 1.
        this.workerId = workerId & ((1L << WORKER_BITS) - 1);
    }

    @Override
    public synchronized Long makeId() {
        long now = System.currentTimeMillis();
        if (now <= lastTimestamp && sequence == MAX_SEQUENCE) {
            //本毫秒序号用尽，等待下一毫秒
            while (now <= lastTimestamp) {
                now = System.currentTimeMillis();
            }
        }
        // A new millisecond restarts at 0; otherwise the counter increments, and the wait above
        // keeps it at or below 4095.
        sequence = now > lastTimestamp ? 0 : sequence + 1;
        lastTimestamp = now;
        return ((now - EPOCH) << (WORKER_BITS + SEQUENCE_BITS)) | (workerId << SEQUENCE_BITS) | sequence;
    }
}
