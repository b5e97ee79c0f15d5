// Stand-in for DataFixerUpper's JsonOps: the only format of this replacement is JSON (Gson trees).
package com.mojang.serialization;

public class JsonOps {
	public static final JsonOps INSTANCE = new JsonOps();
}
