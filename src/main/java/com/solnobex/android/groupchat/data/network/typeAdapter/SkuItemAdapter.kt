/*
 * Converts SkuItem to and from JSON through Gson's streaming reader and writer. read walks one
 * object in a single pass, collecting five nullable strings and skipping unknown keys, then builds
 * the item. It accepts both the sku-prefixed keys and the shorter alternates. write emits each
 * non-null field, some under both key names.
 */
package com.solnobex.android.groupchat.data.network.typeAdapter

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import com.solnobex.android.groupchat.data.models.message.SkuItem

class SkuItemAdapter : TypeAdapter<SkuItem>() {

    /**
     * Consumes a JSON null and returns Kotlin null; a number is returned as its text, and an
     * object, array or boolean makes nextString throw.
     */
    private fun JsonReader.readNullableString(): String? =
        if (peek() == JsonToken.NULL) { nextNull(); null } else nextString()

    /**
     * Keys missing from the object leave their field null. A sku-prefixed key always overwrites,
     * so {"link":"a","skuLink":"b"} and {"skuLink":"b","link":"a"} both give skuLink b, while
     * {"skuLink":null,"link":"a"} gives a.
     */
    override fun read(reader: JsonReader): SkuItem {
        var storeSkuId: String? = null
        var skuLink: String? = null
        var skuName: String? = null
        var storeName: String? = null
        var skuImageUrl: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.nextName()) {
                "storeSkuId"  -> storeSkuId  = reader.readNullableString()
                "skuLink"     -> skuLink     = reader.readNullableString()
                "skuName"     -> skuName     = reader.readNullableString()
                "storeName"   -> storeName   = reader.readNullableString()
                "skuImageUrl" -> skuImageUrl = reader.readNullableString()
                // Alternate keys, used only while the sku* value is still unset
                "link"        -> if (skuLink == null)     skuLink     = reader.readNullableString() else reader.skipValue()
                "name"        -> if (skuName == null)     skuName     = reader.readNullableString() else reader.skipValue()
                "imageUrl"    -> if (skuImageUrl == null) skuImageUrl = reader.readNullableString() else reader.skipValue()
                else          -> reader.skipValue()
            }
        }
        reader.endObject()

        return SkuItem(
            storeSkuId = storeSkuId,
            skuLink = skuLink,
            skuName = skuName,
            storeName = storeName,
            skuImageUrl = skuImageUrl
        )
    }

    /**
     * Null fields are left out rather than written as JSON null; reading the output back keeps the
     * sku-prefixed value and skips its duplicate.
     */
    override fun write(out: JsonWriter, value: SkuItem) {
        out.beginObject()
        value.storeSkuId?.let  { out.name("storeSkuId").value(it) }
        value.skuLink?.let     { out.name("skuLink").value(it);     out.name("link").value(it) }      // written under both key names
        value.skuName?.let     { out.name("skuName").value(it);     out.name("name").value(it) }      // written under both key names
        value.storeName?.let   { out.name("storeName").value(it) }
        value.skuImageUrl?.let { out.name("skuImageUrl").value(it); out.name("imageUrl").value(it) }  // written under both key names
        out.endObject()
    }
}
