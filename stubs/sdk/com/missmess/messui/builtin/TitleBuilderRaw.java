// Stand-in for the messui page builder kit (not served): the plain title bar builder.
package com.missmess.messui.builtin;

import com.missmess.messui.TitleBuilder;

public class TitleBuilderRaw extends TitleBuilder {
}
