package com.elnezo.shoujisg.utils;

/**
 * 标记接口，不包含任何方法，仅作为类型标记使用。
 */
public interface ConfigMarker {
}
