package com.elveto.cmsdkCore.tags;

/**
 * Base of every tag read result handed to a TagReadCallback; callers tell the kinds apart with
 * instanceof.
 */
public abstract class BaseReadHolder {
}
