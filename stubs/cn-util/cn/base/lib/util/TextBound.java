// Stand-in for the in-house utility library (cn.*.util), not public: a text's bounds.
package cn.base.lib.util;

public class TextBound {
}
