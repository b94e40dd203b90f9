// Stand-in for the messui page builder kit (not served): the plain refresh builder.
package com.missmess.messui.builtin;

import com.missmess.messui.RefreshBuilder;

public class RefreshBuilderRaw extends RefreshBuilder {
}
