// Stand-in for the messui page builder kit (not served): the plain loading view builder.
package com.missmess.messui.builtin;

import com.missmess.messui.LoadViewBuilder;

public class LoadViewBuilderRaw extends LoadViewBuilder {
}
