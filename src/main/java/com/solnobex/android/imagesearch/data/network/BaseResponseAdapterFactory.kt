/*
 * Reads JSON into BaseResponse objects for Gson: the top-level code, message and request_id fields
 * are read directly, and every other top-level key is collected into a separate object that is
 * parsed as the response's type argument. The factory answers only for BaseResponse, resolves the
 * data adapter once per type, and returns an adapter that can only read. NetworkManager registers
 * it on the Gson instance behind its Retrofit converter, so service methods declared to return
 * BaseResponse<X> pass through read().
 */
package com.solnobex.android.imagesearch.data.network

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import com.solnobex.android.imagesearch.data.models.BaseResponse
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

class BaseResponseAdapterFactory : TypeAdapterFactory {
    @Suppress("UNCHECKED_CAST")
    override fun <T> create(gson: Gson, type: TypeToken<T>): TypeAdapter<T>? {
        // Returning null lets Gson fall through to other factories for every type that is not
        // BaseResponse.
        if (type.rawType != BaseResponse::class.java) {
            return null
        }

        // A raw BaseResponse with no type argument fails here, at adapter creation, not during
        // parsing. The first type argument is the data type.
        val dataType =
            (type.type as? ParameterizedType)?.actualTypeArguments?.get(0)
                ?: throw IllegalArgumentException("BaseResponse must be parameterized")
        val dataAdapter = gson.getAdapter(TypeToken.get(dataType))
        val jsonElementAdapter = gson.getAdapter(JsonElement::class.java)

        return object : TypeAdapter<BaseResponse<*>>() {
            override fun write(
                out: JsonWriter,
                value: BaseResponse<*>?,
            ) {
                throw UnsupportedOperationException("Serialization is not supported")
            }

            override fun read(`in`: JsonReader): BaseResponse<*> {
                val rootElement = jsonElementAdapter.read(`in`)
                // A root that is an array or primitive throws here, outside the try below, so it
                // is not wrapped in JsonParseException.
                val rootObject = rootElement.asJsonObject

                // 提取標準字段
                val code = rootObject.get("code")?.takeIf { !it.isJsonNull }?.asString
                // Missing keys and explicit JSON nulls both give null; a numeric value such as 200
                // comes back as the string "200".
                val message = rootObject.get("message")?.takeIf { !it.isJsonNull }?.asString
                val requestId = rootObject.get("request_id")?.takeIf { !it.isJsonNull }?.asString

                // 創建一個新的 JsonObject 只包含 data 字段的內容
                val dataObject = JsonObject()
                // For example, {"code":"0","message":"ok","items":[1,2]} leaves only
                // {"items":[1,2]} in dataObject.
                rootObject.entrySet().filter { it.key !in listOf("code", "message", "request_id") }
                    .forEach { (key, value) ->
                        dataObject.add(key, value)
                    }

                // 解析 data
                val data =
                    try {
                        // The number of leftover keys picks the shape: none gives null data, one
                        // is unwrapped to its value, and several are parsed as a single object.
                        when {
                            dataObject.size() == 0 -> null
                            // With one key the wrapper name is dropped, so
                            // {"code":"0","list":[1,2]} read as BaseResponse<List<Int>> gets data
                            // [1,2].
                            dataObject.size() == 1 -> {
                                // 如果只有一個字段，直接解析這個字段的值
                                val entry = dataObject.entrySet().first()
                                if (dataType is ParameterizedType &&
                                    ((dataType as? ParameterizedType)?.rawType == List::class.java ||
                                        (dataType as ParameterizedType).rawType == List::class.java)
                                ) {
                                    gson.getAdapter(TypeToken.get(dataType)).fromJsonTree(entry.value)
                                } else {
                                    // For a non-list type the single value must itself match the
                                    // type, e.g. {"user":{...}} parses only the inner object.
                                    dataAdapter.fromJsonTree(entry.value)
                                }
                            }
                            else -> {
                                // 如果有多個字段，將其作為整體解析
                                dataAdapter.fromJsonTree(dataObject)
                            }
                        }
                    } catch (e: Exception) {
                        // Any failure from the data adapter is rethrown as JsonParseException,
                        // with the original exception kept as the cause.
                        throw JsonParseException("Failed to parse BaseResponse data: ${e.message}", e)
                    }

                // 創建並返回 BaseResponse 實例
                return BaseResponse(
                    code = code,
                    message = message,
                    requestId = requestId,
                    data = data,
                )
            }
        } as TypeAdapter<T>
    }
}
