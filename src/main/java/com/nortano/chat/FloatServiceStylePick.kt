/*
 * Handles a style choice with the same save, mark, refresh, clear and toast steps as the other
 * pick callbacks.
 */
package com.nortano.chat

/** 风格选择回调：改风格 + 刷详情/清旧结果/提示 */
class FloatServiceStylePick internal constructor(
    private val contact: Contact,
    private val service: FloatService
) : FloatService.OnPick {

    override fun picked(value: String) {
        contact.style = value
        // The change is saved before the panel refreshes. Existing results came from the old
        // style, so they are cleared.
        Contacts.save(service, contact)
        service.markConfigured(contact.name)
        service.refreshSummary(contact)
        service.clearResults()
        service.toast("人设已改为「" + value + "」")
    }
}
