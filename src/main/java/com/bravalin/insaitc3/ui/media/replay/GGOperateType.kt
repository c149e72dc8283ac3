/*
 * Lists the six operations a replay can be driven by; carries no values.
 */
package com.bravalin.insaitc3.ui.media.replay

// Replay 进行的回放操作
enum class GGOperateType {
    Back2Begin,
    PreviousFrame,
    NextFrame,
    PreviousSecond,
    NextSecond,
    Go2End,
}
