// Stand-in for the messui page builder kit (not served).
package com.missmess.messui;

public abstract class TitleBuilder {
}
