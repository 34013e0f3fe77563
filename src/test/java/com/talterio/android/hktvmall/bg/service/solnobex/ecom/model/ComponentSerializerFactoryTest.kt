/*
 * Decodes USER_ONE component JSON with the factory serializer and checks that it yields that
 * subclass, using the decoded value's toString as the failure message.
 */
package com.talterio.android.hktvmall.bg.service.solnobex.ecom.model

import kotlinx.serialization.json.Json
import org.junit.Assert.assertTrue
import org.junit.Test

class ComponentSerializerFactoryTest {

    /** A component of type USER_ONE decodes as its own subclass. */
    @Test
    fun userOneComponentDecodes() {
        val component = Json.decodeFromString(
            ComponentSerializerFactory(),
            """{"type":"USER_ONE","bgColor":{"main":"#FFFFFF","alt":null},"data":{}}"""
        )

        assertTrue(component.toString(), component is Component.UserOneComponent)
    }
}
