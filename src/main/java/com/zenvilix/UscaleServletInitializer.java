/*
 * Starts the same application when it is deployed as a WAR in a servlet container, by naming
 * UscaleApplication as the configuration source.
 */
package com.zenvilix;

import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.boot.web.servlet.support.SpringBootServletInitializer;

public class UscaleServletInitializer extends SpringBootServletInitializer
{
    @Override
    protected SpringApplicationBuilder configure(SpringApplicationBuilder application)
    {
        return application.sources(UscaleApplication.class);
    }
}
