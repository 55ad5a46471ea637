/*
 * Handles a purpose choice with the same save, mark, refresh, clear and toast steps as the other
 * pick callbacks.
 */
package com.nortano.chat

/** 目的选择回调：改目的 + 刷详情/清旧结果/提示 */
class FloatServicePurposePick internal constructor(
    private val contact: Contact,
    private val service: FloatService
) : FloatService.OnPick {

    override fun picked(value: String) {
        contact.purpose = value
        // The change is saved first. Old results are then cleared because they were produced under
        // the previous purpose.
        Contacts.save(service, contact)
        service.markConfigured(contact.name)
        service.refreshSummary(contact)
        service.clearResults()
        service.toast("目的已改为「" + value + "」")
    }
}
