/*
 * A Jackson-based Retrofit converter that returns a raw text body unparsed when the target type is
 * String and passes every other type to JacksonConverter.
 */
package com.nd.hy.android.exam.data.common;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.hy.android.commons.util.IOUtils;

import java.io.IOException;
import java.lang.reflect.Type;

import retrofit.converter.ConversionException;
import retrofit.converter.JacksonConverter;
import retrofit.mime.TypedInput;

public class JsonConverter extends JacksonConverter {

    /**
     * The feature is set on the caller's mapper itself, so every other user of that mapper also
     * accepts control characters.
     */
    public JsonConverter(ObjectMapper mapper) {
        super(mapper);
        // 允许字符串中出现未转义的控制字符
        mapper.configure(JsonParser.Feature.ALLOW_UNQUOTED_CONTROL_CHARS, true);
    }

    @Override
    public Object fromBody(TypedInput body, Type type) throws ConversionException {
        Object rec = null;
        if (String.class.equals(type)) {
            try {
                rec = IOUtils.readToString(body.in());
            } catch (IOException e) {
                // A read failure reaches Retrofit as a ConversionException.
                throw new ConversionException(e);
            }
        } else {
            rec = super.fromBody(body, type);
        }
        return rec;
    }

}
