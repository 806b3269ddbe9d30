package com.galsanex.android;

public final class R {
}
